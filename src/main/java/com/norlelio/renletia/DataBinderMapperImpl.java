/*
 * Maps the one data-binding layout listed here, activity_login_mvpactivity, to its generated
 * binding class. layoutIdMap turns that layout's resource id into a small index used by the switch
 * statements. a() returns the base-adapters mapper as the only other mapper. b() creates the
 * binding for a root view whose tag names the expected layout file. c() checks only that the first
 * view has a tag and always returns null.
 */
package com.norlelio.renletia;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import databinding.ActivityLoginMvpactivityBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray.get returns 0 for a missing key, so index values start at 1, and a value
   * greater than 0 means the layout is mapped.
   */
  public static final SparseIntArray layoutIdMap = new SparseIntArray(1);

  static {
    layoutIdMap.put(com.norlelio.renletia.R.layout.activity_login_mvpactivity, 1);
  }

  @Override
  public List<DataBinderMapper> a() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding b(View view) {
    // The lookup uses the fixed layout id rather than an argument, so every call takes case 1 and
    // then depends only on the view's tag.
    int localizedLayoutId = layoutIdMap.get(com.norlelio.renletia.R.layout.activity_login_mvpactivity);
    if(localizedLayoutId > 0) {
      // A null tag throws RuntimeException. Any tag other than
      // "layout/activity_login_mvpactivity_0" throws IllegalArgumentException with the received
      // tag in the message.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if("layout/activity_login_mvpactivity_0".equals(tag)) {
            return new ActivityLoginMvpactivityBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for activity_login_mvpactivity is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding c(View[] views) {
    // An empty array returns null. Otherwise, a first view with a null tag throws, and every other
    // case also returns null.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(com.norlelio.renletia.R.layout.activity_login_mvpactivity);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
