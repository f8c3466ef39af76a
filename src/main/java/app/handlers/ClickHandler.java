/*
 * Dispatches a shared click callback on the kind code, casting target to the screen type that kind
 * expects. Kind 0 marks English as the selected language on a language screen, 1 dismisses a
 * dialog, 2 builds and shows a crop-details popup for a garden terrace, 3 shows a soil-health
 * notice, and any other value starts a payment checkout for a farm. If kind and target don't
 * match, the cast in that branch throws ClassCastException.
 */
package app.handlers;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.norlelio.renletia.LoginSignup.ChangeLanguage;
import com.norlelio.renletia.R;
import com.norlelio.renletia.addFarms.AddGardenTerrace;
import com.norlelio.renletia.navDrawer.FarmDetails;
import com.norlelio.renletia.payment.PaymentGate;

import org.json.JSONObject;

import app.capture.MultiClickListener;
import app.farm.listeners.CropAgeClickListener;
import app.farm.listeners.CropSearchItemClickListener;
import app.farm.listeners.FarmItemSelectedListener;
import app.farm.listeners.NextButtonClickListener;
import app.farm.listeners.SearchTouchListener;
import app.prefs.SessionStore;
import app.dialogs.InfoDialog;
import app.util.ActivityTracker;
import app.util.AppUtils;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick; every value other than 0 to 3, negatives included, falls into
     * the payment branch.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ChangeLanguage changeLanguage = (ChangeLanguage) this.target;
                // The reset runs before the English button is highlighted, so the highlight set
                // here is not cleared by it.
                changeLanguage.resetLanguageBackgrounds();
                changeLanguage.englishButton.setBackgroundResource(R.drawable.button_bg_rounded);
                changeLanguage.selectedLanguage = "en";
                return;
            case 1:
                AlertDialog alertDialog = (AlertDialog) this.target;
                alertDialog.dismiss();
                return;
            case 2:
                AddGardenTerrace addGardenTerrace = (AddGardenTerrace) this.target;
                AlertDialog.Builder builder = new AlertDialog.Builder(addGardenTerrace, R.style.my_dialog);
                View inflate = addGardenTerrace.getLayoutInflater().inflate(R.layout.popup_addfarmdetails, null);
                TextView textView = (TextView) inflate.findViewById(R.id.dialog_title);
                RelativeLayout ravar = (RelativeLayout) inflate.findViewById(R.id.rrvar);
                EditText vtxt = (EditText) inflate.findViewById(R.id.varietytxt);
                AdapterView cr_spin = (Spinner) inflate.findViewById(R.id.crop_type);
                Spinner var_spin = (Spinner) inflate.findViewById(R.id.spinnervariety);
                addGardenTerrace.editText = (EditText) inflate.findViewById(R.id.etOtherCrop);
                TextView cropAgeText = (TextView) inflate.findViewById(R.id.crop_agetxt);
                TextView TvSelectedCrop = (TextView) inflate.findViewById(R.id.tvSelectedCrop);
                TvSelectedCrop.setText(addGardenTerrace.getString(R.string.selected_crop) + " " + addGardenTerrace.getString(R.string.none));
                // Both the English crop names and the localised list fetched below are handed to
                // the listeners, while the adapter shows only the localised list.
                String[] englishCropTypes = AppUtils.getEnglishResources(addGardenTerrace).getStringArray(R.array.crop_type);
                ActivityTracker.track(addGardenTerrace);
                Button nxt_btn = (Button) inflate.findViewById(R.id.nxt_btn);
                ImageView close_dialog = (ImageView) inflate.findViewById(R.id.closeDialog);
                textView.setText(addGardenTerrace.getString(R.string.terracegarden));
                builder.setView(inflate);
                AlertDialog dialog = builder.create();
                // A transparent window background lets the inflated layout draw its own shape
                // instead of the default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Back presses and outside touches don't close the popup; the close icon wired
                // below is the explicit way out.
                dialog.setCancelable(false);
                if (!dialog.isShowing()) {
                    // The width is set after show, because the dialog window's layout is applied
                    // when it is shown; for example, a 1080-pixel-wide screen gives a
                    // 972-pixel-wide dialog.
                    dialog.show();
                    // 90% of the screen width
                    dialog.getWindow().setLayout((int) (addGardenTerrace.getResources().getDisplayMetrics().widthPixels * .9), WindowManager.LayoutParams.WRAP_CONTENT);
                }
                String[] strCroptypeArray = addGardenTerrace.getResources().getStringArray(R.array.crop_type);
                cropAgeText.setOnClickListener(new CropAgeClickListener(addGardenTerrace, cropAgeText, 0));
                close_dialog.setOnClickListener(new MultiClickListener(3, dialog));
                cr_spin.setOnItemSelectedListener(new FarmItemSelectedListener(addGardenTerrace, englishCropTypes, ravar, vtxt, var_spin));
                // One adapter backs both the spinner and the search field, so both offer the same
                // localised crop list.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(addGardenTerrace, android.R.layout.simple_spinner_dropdown_item, strCroptypeArray);
                cr_spin.setAdapter(adapter);
                AutoCompleteTextView cropAutoTxt = (AutoCompleteTextView) inflate.findViewById(R.id.searchCrop);
                cropAutoTxt.setAdapter(adapter);
                cropAutoTxt.setOnTouchListener(new SearchTouchListener(dialog, cropAutoTxt));
                cropAutoTxt.setOnItemClickListener(new CropSearchItemClickListener(addGardenTerrace, strCroptypeArray, englishCropTypes, cropAutoTxt, TvSelectedCrop, ravar, vtxt, var_spin));
                nxt_btn.setOnClickListener(new NextButtonClickListener(addGardenTerrace, vtxt, dialog));
                return;
            case 3:
                FarmDetails farmDetails = (FarmDetails) this.target;
                InfoDialog.show(farmDetails, farmDetails.getString(R.string.soilhealth), farmDetails.getString(R.string.soilhealth_disclamer));
                return;
            default:
                // When there is no network, the branch shows a toast and returns, so the checkout
                // is opened only after the connectivity check passes.
                PaymentGate paymentGate = (PaymentGate) this.target;
                if (!AppUtils.isNetworkAvailable(paymentGate)) {
                    Toast.makeText(paymentGate, "No Network Available", Toast.LENGTH_SHORT).show();
                    return;
                }
                System.out.println("finalAmount: " + paymentGate.amount);
                try {
                    // A failure while setting the key or image is only printed, and the branch
                    // still goes on to build and open the order.
                    paymentGate.razorpayCheckout.setKeyID(paymentGate.getString(R.string.rzpKey));
                    paymentGate.razorpayCheckout.setImage(R.drawable.logo3);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                try {
                    // Dotted keys such as theme.color are stored as flat key names, because
                    // JSONObject does not nest them; an amount of 250 is sent as 25000 subunits.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", SessionStore.getUserName(paymentGate));
                    jsonObject.put("prefill.contact", SessionStore.getUserName(paymentGate));
                    jsonObject.put("prefill.email", "payments@vendor.example");
                    jsonObject.put("readonly.contact", true);
                    jsonObject.put("readonly.email", true);

                    // amount is in the currency subunit
                    jsonObject.put("amount", paymentGate.amount*100);
                    jsonObject.put("description", "Paid for farm id: " + paymentGate.farmId);
                    jsonObject.put("currency", "INR");
                    jsonObject.put("theme.color", "#3399cc");
                    // Any exception from building the options or opening the checkout is printed,
                    // and the click then ends without further handling.
                    paymentGate.razorpayCheckout.open(paymentGate, jsonObject);
                    System.out.println("json: " + jsonObject);
                } catch (Exception exception2) {
                    exception2.printStackTrace();
                }
                return;


        }
    }


  /**
   * Nothing here checks that kind matches target's type; callers must pair them as the casts in
   * onClick expect.
   */
  public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
