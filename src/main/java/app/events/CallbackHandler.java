package app.events;

import android.util.Log;

import com.norlelio.renletia.Irrigation;
import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;
import com.norlelio.renletia.navDrawer.NewhomeFragment;
import d8.e_2;
import d8.f_2;
import java.io.File;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;
import app.tasks.TextUtil;
import app.util.AppUtils;
import v5.Task;
import y7.h0_2;
import y7.y;

/**
 * Shared callback for several listener types; the type of the target depends on
 * which of the interfaces is invoked.
 */
public final class CallbackHandler implements v5.c_2, e9.w_2.a_2, x1.q_2.a_2, x1.q_2.b_2 {
    /**
     * Each callback casts this to a different type, so a handler built with the wrong target fails
     * with ClassCastException.
     */
    public final Object target;

    public CallbackHandler(Object target) {
        this.target = target;
    }

    @Override
    public final void b(Object listener, e9.r_2.a_2 response) {
        e9.r_2 request = (e9.r_2) target; v5.h_2 gsmListener = (v5.h_2) listener;
        // The request goes to e9.s_2.c before the listener receives the response.
        e9.s_2.c.b(request); gsmListener.b(response);
    }

    @Override
    public final void onErrorResponse(x1.v_2 error) {
        Irrigation irrigation = (Irrigation) target;
        // The progress indicator is hidden before the error dialog appears.
        irrigation.showProgress(false);
        irrigation.showErrorDialog(irrigation.getString(R.string.dataunderprocess),irrigation.getString(R.string.tryagainlater));
    }

    @Override
    public final void onResponse(Object response) {
        FarmDetails frmDtls = (FarmDetails) target; String rsp = (String) response;
        TextUtil.printLine("Response>>>>>>>>>>>> ", rsp, System.out);
        // A null response is ignored, so nothing is stored and nothing is reloaded.
        if (rsp != null) {
            try {
                String cropNm, cropStage, variety = "";

                // Malformed JSON throws here and the empty catch drops it, so the update and
                // reload are skipped.
                JSONObject jsonObject = new JSONObject(rsp);

                if (jsonObject.has("crop_type")) {
                    cropNm = jsonObject.getString("crop_type");
                } else {
                    // A missing crop_type becomes an empty name, and the update below still runs.
                    cropNm = "";
                }
                if (jsonObject.has("crop_stage")) {
                    cropStage = jsonObject.getString("crop_stage");
                }
                if (jsonObject.has("category")) {
                    frmDtls.farmCategory = jsonObject.getString("category");
                }
                if (jsonObject.has("Sowing_date")) {
                    String sowingDt = jsonObject.getString("Sowing_date");
                }
                if (jsonObject.has("variety")) {
                    variety = jsonObject.getString("variety");
                }
                // Spaces become underscores before storing, so "Green Gram" is stored as
                // "Green_Gram".
                frmDtls.dbHelper.updateFarmDetails(FarmDetails.farmId, cropNm.replace(" ", "_"), FarmDetails.cropAge, AppUtils.daysSince(FarmDetails.cropAge), variety);
                // This flag is set only after the row has been updated.
                NewhomeFragment.refreshPending = true;
                System.out.println("cropAgeCCcropAgeCC" + FarmDetails.cropAge);

                frmDtls.loadFarmDetails();

            } catch (JSONException e) {

            }
        }
    }

    @Override
    public final Object then(Task task) {
        boolean isBckgnd; h0_2 hndlcrsh = (h0_2) target;
        // Returns true only when the enqueue task succeeded.
        if (task.r()) {
            String reportId;
            y session = (y) task.n(); StringBuilder str_bdr = new StringBuilder();
            str_bdr.append("Crashlytics report successfully enqueued to DataTransport: ").append(session.b());
            String msg = str_bdr.toString();
            // Level 3 is Log.DEBUG.
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", msg, null);
            }
            reportId = session.b(); f_2 c_fml = hndlcrsh.b;
            e_2 inst = new e_2(reportId);
            // Delete the stored files of the report once it has been enqueued
            ArrayList<File> files = (ArrayList<File>) f_2.a(f_2.d(c_fml.c, inst), f_2.d(c_fml.e, inst), f_2.d(c_fml.d, inst));
            // The report's files are deleted only after a successful enqueue, so a failed report
            // keeps them. Delete results are ignored.
            for (File file : files) {
                file.delete();
            }
            isBckgnd = true;
        } else {
            isBckgnd = false; StringBuilder st_bdr = new StringBuilder("Crashlytics report could not be enqueued to DataTransport");
            // The task's exception is logged as the cause.
            Log.w("FirebaseCrashlytics", st_bdr.toString(), task.m());
        }
        return isBckgnd;
    }
}
