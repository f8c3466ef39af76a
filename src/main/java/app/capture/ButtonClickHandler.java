package app.capture;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.norlelio.renletia.CaptureImg.CaptureImage;
import com.norlelio.renletia.LoginSignup.SignUp;
import com.norlelio.renletia.R;
import com.norlelio.renletia.addFarms.AddGardenTerrace;
import com.norlelio.renletia.navDrawer.FarmDetails;

import app.dialogs.LoadingDialog;
import app.farm.DownloadRunnable;
import app.handlers.RegisterRequest;
import app.handlers.SignupResponseListener;
import app.tasks.TextUtil;
import app.util.AppUtils;

import java.io.File;
import java.util.regex.Pattern;

public final class ButtonClickHandler implements View.OnClickListener {
   public final int type;
   public final FragmentActivity target;

   public ButtonClickHandler(FragmentActivity target, int type) {
      this.type = type;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      // type selects which host activity this listener serves
      switch (this.type) {
         case 0:
            CaptureImage activity = (CaptureImage)this.target;
            if (activity.imageCount > 4) {
               activity.showErrorDialog("Max images limit reached.", "Image limit reached. To upload new images please delete the old images.");
            } else {
               Toast.makeText(activity, "Clicked", Toast.LENGTH_SHORT).show();

               if (AppUtils.hasStoragePermission(activity)) {
                  System.out.println("Storage granted");
                  if (AppUtils.hasLocationPermission(activity)) {
                     System.out.println("loc granted");

                     final LocationManager locationManager = (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

                     if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        activity.startLocationService();

                        if (activity.latitudeText.equals("")) {
                           if (!activity.progressBar.isShown()) {
                              activity.progressBar.setVisibility(View.VISIBLE);
                           }
                        } else {
                           activity.retryCount = 0;
                           Intent intent = new Intent();
                           intent.setType("image/*");
                           intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                           intent.setAction(Intent.ACTION_GET_CONTENT);
                           activity.galleryLauncher.launch(Intent.createChooser(intent, "Select Picture"));
                        }
                     } else {
                        activity.showGpsDialog();
                        Toast.makeText(activity, "Please Enable GPS", Toast.LENGTH_SHORT).show();
                     }
                  } else {
                     activity.showLocationPermissionDialog();
                  }
               } else {
                  AppUtils.requestStoragePermissions(activity);
               }
            }
            return;
         case 1:
            SignUp activity2 = (SignUp)this.target;
            AppUtils.hideKeyboard(activity2);
            if (activity2.progressBar.isShown()) {
               activity2.progressBar.setVisibility(View.GONE);
            }
            String newPassword = activity2.passwordField.getText().toString().trim();
            String password = activity2.confirmPasswordField.getText().toString().trim();
            activity2.phoneField.getText().toString();
            System.out.println(new StringBuilder("dasd").append(activity2.countryCode).toString());
            System.out.println("ccp: " + activity2.countryCodePicker.isValidFullNumber() + "\n" + activity2.countryCodePicker.getFullNumber());
            if (activity2.firstNameField.getText().toString().trim().length() <= 0) {
               activity2.firstNameField.setError(activity2.getString(R.string.first_name_empty));
            } else {
               String str = activity2.firstNameField.getText().toString().trim();
               Pattern pattern = Pattern.compile("[0-9]");
               Pattern pattern2 = Pattern.compile("[@#$%&]");
               boolean z2 = true;
               boolean find = pattern.matcher(str).find();
               boolean find2 = pattern2.matcher(str).find();
               if (find || find2) {
                  activity2.firstNameField.setError(activity2.getString(R.string.namemustnotcontain_numbersymbol));
                  z2 = false;
               }
               if (!z2) {
                  return;
               }
               if (!SignUp.isValidName(activity2.firstNameField)) {
                  activity2.firstNameField.setError(activity2.getString(R.string.english_characters_only));
               } else if (activity2.lastNameField.getText().toString().trim().length() == 0 || SignUp.isValidName(activity2.lastNameField)) {
                  if (activity2.phoneField.getText().toString().trim().length() <= 0) {
                     activity2.phoneField.setError(activity2.getString(R.string.enterphonenum));
                  } else if (!activity2.countryCodePicker.isValidFullNumber()) {
                     activity2.phoneField.setError(activity2.getString(R.string.entervalid_number));
                  } else {
                     // Password rules apply only outside India (+91)
                     if (!activity2.countryCode.equalsIgnoreCase("91")) {
                        String str2 = newPassword;

                        Pattern pattern3 = Pattern.compile("[0-9]");
                        Pattern pattern4 = Pattern.compile("[a-zA-Z]");
                        Pattern pattern5 = Pattern.compile("[@]");

                        if (str2.length() < 6) {
                           activity2.passwordField.setError("Password should be atleast 6 digits.");
                           z2 = true;
                        } else if (!pattern3.matcher(str2).find()) {
                           activity2.passwordField.setError("Password must contain a Number");
                           z2 = true;
                        } else if (!pattern4.matcher(str2).find()) {
                           activity2.passwordField.setError("Password must contain a Alphabet");
                           z2 = true;
                        } else if (!pattern5.matcher(str2).find()) {
                           activity2.passwordField.setError("Password must contain a Symbol '@'");
                           z2 = true;
                        } else {
                           z2 = false;
                        }
                        if (z2) {
                           return;
                        }
                     }
                     if (!activity2.countryCode.equalsIgnoreCase("91") && !newPassword.equals(password)) {
                        activity2.confirmPasswordField.setError(activity2.getString(R.string.password_doesnt_match));
                     } else {
                        if (AppUtils.isNetworkAvailable(activity2)) {
                           activity2.setSignUpEnabled(false);
                           LoadingDialog.show(activity2, true);
                           if (!activity2.progressBar.isShown()) {
                              activity2.progressBar.setVisibility(View.VISIBLE);
                           }
                           String replaceAll = activity2.firstNameField.getText().toString().trim().replaceAll(" ", "_");
                           String replaceAll2 = activity2.lastNameField.getText().toString().trim().replaceAll(" ", "_");
                           String textOfPhone = activity2.phoneField.getText().toString().trim();
                           String textOfEmail = activity2.emailField.getText().toString().trim();
                           String textOfReferral = activity2.referralField.getText().toString().trim();
                           StringBuilder sb = new StringBuilder();
                           sb.append(activity2.getString(R.string.baseUrl));
                           sb.append("user/register?fName=");
                           sb.append(Uri.encode(replaceAll));
                           sb.append("&lName=").append(Uri.encode(replaceAll2)).append("&user_email=").append(Uri.encode(textOfEmail));
                           sb.append("&pNumber=");
                           sb.append(Uri.encode(textOfPhone));
                           sb.append("&acc_id=6029&country_code=");
                           sb.append(activity2.countryCode);
                           sb.append("&category=Farmer&referal_code=");
                           sb.append(Uri.encode(textOfReferral));
                           String sb1 = sb.toString();
                           // The password goes in the POST body, not in the URL
                           java.util.Map<String, String> body = new java.util.HashMap<>();
                           if (!activity2.countryCode.equalsIgnoreCase("91")) {
                              body.put("new_password", newPassword);
                           }
                           com.android.volley.RequestQueue newRequestQueue = com.android.volley.toolbox.Volley.newRequestQueue(activity2);
                           com.android.volley.Request<String> stringRegisterRequest = new RegisterRequest(sb1, body, new SignupResponseListener(activity2, textOfPhone), new ErrorResponseListener(1, activity2));
                           stringRegisterRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(60000, 0, 1.0f));
                           newRequestQueue.add(stringRegisterRequest);
                           return;
                        }
                        activity2.showErrorDialog(activity2.getString(R.string.nointernetconn), activity2.getString(R.string.reqdinternetconn));
                        return;
                     }
                  }
               } else {
                  activity2.lastNameField.setError(activity2.getString(R.string.english_characters_only));
               }

            }

            return;
         case 2:
            AddGardenTerrace addGardenTerrace = (AddGardenTerrace)this.target;
            if (addGardenTerrace.marker != null) {
               addGardenTerrace.googleMap.clear();
               if (addGardenTerrace.marker != null) {
                  addGardenTerrace.marker.remove();
               }
               addGardenTerrace.finishButton.setVisibility(View.GONE);
               if (addGardenTerrace.latView.getVisibility() == View.VISIBLE) {
                  addGardenTerrace.latView.setVisibility(View.GONE);
                  addGardenTerrace.lngView.setVisibility(View.GONE);
               }
            }
            return;
         default:
            FarmDetails activity3 = (FarmDetails)this.target;
            if (activity3.reportUrl.equals("")) {
               Toast.makeText(activity3, activity3.getString(R.string.dataunderprocess), Toast.LENGTH_SHORT).show();
            } else if (AppUtils.hasStoragePermission(activity3)) {
               File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "");
               if (!file.exists()) {
                  file.mkdirs();
               }
               File outputFile = new File(file, TextUtil.append2((new StringBuilder()).append(FarmDetails.farmName.replaceAll(" ", "")).append("_"), FarmDetails.farmId, ".pdf"));
               try {
                  new Thread(new DownloadRunnable(activity3, outputFile)).start();
               } catch (Exception e2) {
                  e2.printStackTrace();
               }
            } else {
               AppUtils.requestStoragePermissions(activity3);
            }
            return;
      }
   }
}
