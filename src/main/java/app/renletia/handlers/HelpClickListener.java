/*
 * Handles two clicks by index. 0 starts an ACTION_VIEW intent for a fixed web address from the
 * Help screen, and any other index dismisses the category dialog on NewhomeFragment.
 */
package app.renletia.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.norlelio.renletia.Help;
import com.norlelio.renletia.navDrawer.NewhomeFragment;

public final class HelpClickListener implements View.OnClickListener {
    public final int index;
    public final Object target;

    public HelpClickListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (this.index) {

            case 0:
                ((Help) this.target).startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.instagram.com/examplecompany")));
                break;
            default:
                ((NewhomeFragment) this.target).categoryDialog.dismiss();
                break;
        }
    }
}
