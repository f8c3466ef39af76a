/*
 * Gathers four unrelated callbacks in one object: map info-window clicks, keyboard content
 * commits, task completion and request errors. Each callback casts owner to a different type:
 * AddFarm, View, CountDownLatch or DeleteFarmClickListener. So an instance only works for the
 * callback that matches the owner it was built with.
 */
package app.tasks;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import app.dialogs.AlertDialogs;
import app.dialogs.LoadingDialog;
import app.farm.DeleteFarmClickListener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.norlelio.renletia.R;
import com.norlelio.renletia.addFarms.AddFarm;
import com.norlelio.renletia.navDrawer.NewhomeFragment;

import java.util.concurrent.CountDownLatch;

public final class CallbackHub implements
        GoogleMap.OnInfoWindowClickListener,
        InputConnectionCompat.OnCommitContentListener,
        Continuation<Object, Object>,
        Response.ErrorListener {

    public final Object owner;

    public CallbackHub(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

        try {

            AddFarm farm = (AddFarm) owner;
            // With one marker or none left, the whole map is reset instead of removing a single
            // point.
            if (farm.markers.size() > 1) {
                farm.selectedIndex = farm.markers.indexOf(marker);
                // Segment i joins markers i and i+1 in all three branches. So the last marker
                // drops segment size-2, the first drops segment 0, and a middle one drops both of
                // its segments.
                if (farm.selectedIndex == farm.markers.size() - 1) {
                    if (farm.polyline != null) {
                        farm.polyline.remove();
                    }

                    farm.removeSegment(farm.selectedIndex - 1);
                    int index = farm.markers.size() - 1;
                    farm.markers.remove(index);
                    marker.remove();
                    farm.redrawPolyline(farm.markers.get(0).getPosition(), (farm.markers.get(farm.markers.size() - 1)).getPosition());
                    // After the last marker is removed, lastMarkerPosition moves back to the new
                    // final marker.
                    farm.lastMarkerPosition = (farm.markers.get(farm.markers.size() - 1)).getPosition();
                } else if (farm.selectedIndex == 0) {
                    if (farm.polyline != null) {
                        farm.polyline.remove();
                    }

                    farm.markers.remove(0);
                    marker.remove();
                    farm.redrawPolyline(farm.markers.get(0).getPosition(), (farm.markers.get(farm.markers.size() - 1)).getPosition());
                    farm.removeSegment(0);
                } else {
                    // For markers A, B, C, D with C clicked (index 2), segments 2 and 1 are
                    // removed and a B to D segment is inserted at 1. The neighbours are read
                    // before the clicked marker leaves the list, so indices 1 and 3 still point at
                    // B and D.
                    farm.removeSegment(farm.selectedIndex);
                    farm.removeSegment(farm.selectedIndex - 1);
                    farm.markers.remove(marker.getPosition());
                    farm.insertSegment(farm.markers.get(farm.selectedIndex - 1).getPosition(), farm.markers.get(farm.selectedIndex + 1).getPosition(), farm.selectedIndex - 1);
                    farm.markers.remove(marker);
                    marker.remove();
                }
            } else {
                farm.resetMap();
            }

            if (farm.areaPolygon != null) {
                farm.areaPolygon.remove();
            }

            // The polygon, area and finish button are refreshed in every branch, including after a
            // reset. A farm needs at least three markers before it can be finished.
            farm.redrawPolygon();
            farm.updateArea();
            if (farm.markers.size() >= 3) {
                farm.finishButton.setVisibility(View.VISIBLE);
            } else {
                farm.finishButton.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Any failure is printed and swallowed, so the map can be left partly updated.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
        View view = (View) owner;
        if (Build.VERSION.SDK_INT >= 25) {
            // Flag 1 is the read-URI permission grant, which only needs handling from API 25 on.
            // If requesting the permission fails, the content is refused.
            if ((flags & 1 ) != 0) {
                try {
                    inputContentInfo.requestPermission();
                } catch (Exception e) {
                    Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                    return false;
                }

                InputContentInfo contentInfo = (InputContentInfo) inputContentInfo.unwrap();
                // Copies the caller's bundle, or makes a new one, so the added extra does not
                // change the caller's options.
                if (opts == null) {
                    opts = new Bundle();
                } else {
                    opts = new Bundle(opts);
                }

                opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo);
            }
        }

        // Wraps the content URI and its description in a single-item clip so the view can receive
        // it.
        ClipData clip = new ClipData(inputContentInfo.getDescription(), new ClipData.Item(inputContentInfo.getContentUri()));

        // The builder picks the platform's ContentInfo from API 31 on.
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clip, 2);

        builder.setLinkUri(inputContentInfo.getLinkUri());
        builder.setExtras(opts);
        ContentInfoCompat content = builder.build();
        // Returns true only when the view consumed everything, which performReceiveContent reports
        // by returning null.
        return ViewCompat.performReceiveContent(view, content) == null;
    }

    @Override
    public Object then(Task<Object> task) {
        ((CountDownLatch) this.owner).countDown();
        return null;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DeleteFarmClickListener listener = (DeleteFarmClickListener)owner;
        System.out.println("Didnt work! " + error);
        NewhomeFragment fragment = listener.fragment;
        // Passes false to LoadingDialog.show, then shows an alert with the delete_failed title and
        // the error's message.
        LoadingDialog.show(fragment.context, false);
        AlertDialogs.show(fragment.context,fragment.getString(R.string.delete_failed),error.getLocalizedMessage(), false);
    }
}
