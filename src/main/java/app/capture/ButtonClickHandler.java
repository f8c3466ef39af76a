/*
 * Click listener shared by four screens. Each branch casts the stored activity and works directly
 * on its public fields. Type 0 puts the gallery picker behind an image cap, storage and location
 * permissions, GPS and a known latitude. Type 1 validates the sign-up form step by step and sends
 * a registration request through Volley. Type 2 clears the map marker and hides the finish button
 * and coordinates, and any other type downloads the farm report PDF on a background thread. Each
 * failing check sets a field error, shows a dialog or requests a permission, then stops, so only
 * fully valid input reaches the side effect.
 */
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
   /**
    * Picks the branch in onClick: 0, 1 and 2 have their own branches, and every other value falls
    * through to the FarmDetails branch.
    */
   public final int type;
   /**
    * Host activity; it must be the class that the type's branch casts to, or onClick throws
    * ClassCastException.
    */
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
            // imageCount above 4 means five or more images are held. At 5, for example, only the
            // dialog shows and nothing else runs.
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
                        // The location service is started on every click while GPS is on, even
                        // when a fix is already known.
                        activity.startLocationService();

                        // An empty latitudeText means there is no fix yet. This click then only
                        // shows the progress bar, and the picker opens only on a later click once
                        // a latitude is set.
                        if (activity.latitudeText.equals("")) {
                           if (!activity.progressBar.isShown()) {
                              activity.progressBar.setVisibility(View.VISIBLE);
                           }
                        } else {
                           // A known fix resets retryCount before the picker opens.
                           activity.retryCount = 0;
                           Intent intent = new Intent();
                           intent.setType("image/*");
                           // EXTRA_ALLOW_MULTIPLE lets several images be picked at once; the
                           // result comes back through galleryLauncher's callback, not here.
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
                  // Storage is checked before location, so a user lacking both is asked for
                  // storage first and must click again for the location check.
                  AppUtils.requestStoragePermissions(activity);
               }
            }
            return;
         case 1:
            SignUp signUp = (SignUp)this.target;
            AppUtils.hideKeyboard(signUp);
            // Hides a progress bar left visible by an earlier attempt before validation starts.
            if (signUp.progressBar.isShown()) {
               signUp.progressBar.setVisibility(View.GONE);
            }
            // Both passwords are trimmed, so leading or trailing spaces never count toward the
            // length rule or the match.
            String newPassword = signUp.passwordField.getText().toString().trim();
            String confirmPassword = signUp.confirmPasswordField.getText().toString().trim();
            signUp.phoneField.getText().toString();
            System.out.println(new StringBuilder("dasd").append(signUp.countryCode).toString());
            System.out.println("ccp: " + signUp.countryCodePicker.isValidFullNumber() + "\n" + signUp.countryCodePicker.getFullNumber());
            // The first name is checked first; an empty or all-space value sets the error and ends
            // the click.
            if (signUp.firstNameField.getText().toString().trim().length() <= 0) {
               signUp.firstNameField.setError(signUp.getString(R.string.first_name_empty));
            } else {
               String firstName = signUp.firstNameField.getText().toString().trim();
               // Any digit or any of @ # $ % & rejects the name. For example, 'Ram2' and 'A&B'
               // both fail here before the English-only check runs.
               Pattern digitPattern = Pattern.compile("[0-9]");
               Pattern symbolPattern = Pattern.compile("[@#$%&]");
               // z2 starts true and turns false only when the name fails, which returns before any
               // later check.
               boolean z2 = true;
               boolean hasDigit = digitPattern.matcher(firstName).find();
               boolean hasSymbol = symbolPattern.matcher(firstName).find();
               if (hasDigit || hasSymbol) {
                  signUp.firstNameField.setError(signUp.getString(R.string.namemustnotcontain_numbersymbol));
                  z2 = false;
               }
               if (!z2) {
                  return;
               }
               // isValidName always applies to the first name. It applies to the last name only
               // when that field is non-empty, so an empty last name passes.
               if (!SignUp.isValidName(signUp.firstNameField)) {
                  signUp.firstNameField.setError(signUp.getString(R.string.english_characters_only));
               } else if (signUp.lastNameField.getText().toString().trim().length() == 0 || SignUp.isValidName(signUp.lastNameField)) {
                  if (signUp.phoneField.getText().toString().trim().length() <= 0) {
                     signUp.phoneField.setError(signUp.getString(R.string.enterphonenum));
                  } else if (!signUp.countryCodePicker.isValidFullNumber()) {
                     signUp.phoneField.setError(signUp.getString(R.string.entervalid_number));
                  } else {
                     // Password rules apply only outside India (+91)
                     if (!signUp.countryCode.equalsIgnoreCase("91")) {

                        // Outside 91 the password must pass these checks in order, and only the
                        // first failure is shown. For example, 'abc@12' passes every rule, while
                        // 'abcdef@' fails on the missing digit.
                        Pattern passwordDigitPattern = Pattern.compile("[0-9]");
                        Pattern passwordLetterPattern = Pattern.compile("[a-zA-Z]");
                        Pattern passwordAtPattern = Pattern.compile("[@]");

                        // Length counts characters of the trimmed text; fewer than six fails.
                        if (newPassword.length() < 6) {
                           signUp.passwordField.setError("Password should be atleast 6 digits.");
                           z2 = true;
                        } else if (!passwordDigitPattern.matcher(newPassword).find()) {
                           signUp.passwordField.setError("Password must contain a Number");
                           z2 = true;
                        } else if (!passwordLetterPattern.matcher(newPassword).find()) {
                           signUp.passwordField.setError("Password must contain a Alphabet");
                           z2 = true;
                        } else if (!passwordAtPattern.matcher(newPassword).find()) {
                           signUp.passwordField.setError("Password must contain a Symbol '@'");
                           z2 = true;
                        } else {
                           // z2 is reused here: false means every password rule passed.
                           z2 = false;
                        }
                        if (z2) {
                           return;
                        }
                     }
                     // The confirmation must match only outside 91; with code 91 both password
                     // fields are ignored entirely.
                     if (!signUp.countryCode.equalsIgnoreCase("91") && !newPassword.equals(confirmPassword)) {
                        signUp.confirmPasswordField.setError(signUp.getString(R.string.password_doesnt_match));
                     } else {
                        // Without a network the error dialog shows and no request is built; the
                        // sign-up button is left enabled.
                        if (AppUtils.isNetworkAvailable(signUp)) {
                           // Sign-up is disabled and loading shown before the request is queued;
                           // this branch never re-enables them.
                           signUp.setSignUpEnabled(false);
                           LoadingDialog.show(signUp, true);
                           if (!signUp.progressBar.isShown()) {
                              signUp.progressBar.setVisibility(View.VISIBLE);
                           }
                           // Spaces in both names become underscores before encoding, e.g. 'van
                           // der' is sent as 'van_der'.
                           String firstNameParam = signUp.firstNameField.getText().toString().trim().replaceAll(" ", "_");
                           String lastNameParam = signUp.lastNameField.getText().toString().trim().replaceAll(" ", "_");
                           String textOfPhone = signUp.phoneField.getText().toString().trim();
                           String textOfEmail = signUp.emailField.getText().toString().trim();
                           String textOfReferral = signUp.referralField.getText().toString().trim();
                           StringBuilder sb = new StringBuilder();
                           sb.append(signUp.getString(R.string.baseUrl));
                           sb.append("user/register?fName=");
                           // Each typed value goes through Uri.encode so characters such as & or
                           // spaces cannot split the query string; countryCode is appended without
                           // encoding.
                           sb.append(Uri.encode(firstNameParam));
                           sb.append("&lName=").append(Uri.encode(lastNameParam)).append("&user_email=").append(Uri.encode(textOfEmail));
                           sb.append("&pNumber=");
                           sb.append(Uri.encode(textOfPhone));
                           // acc_id and category carry the same fixed values in every request.
                           sb.append("&acc_id=6029&country_code=");
                           sb.append(signUp.countryCode);
                           sb.append("&category=Farmer&referal_code=");
                           sb.append(Uri.encode(textOfReferral));
                           String url = sb.toString();
                           // The password goes in the POST body, not in the URL
                           java.util.Map<String, String> body = new java.util.HashMap<>();
                           // new_password is added only outside 91, so with code 91 the body is
                           // sent empty.
                           if (!signUp.countryCode.equalsIgnoreCase("91")) {
                              body.put("new_password", newPassword);
                           }
                           // A new request queue is created on every valid click.
                           com.android.volley.RequestQueue requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(signUp);
                           // SignupResponseListener is given the phone number, and failures go to
                           // ErrorResponseListener with type 1.
                           com.android.volley.Request<String> stringRegisterRequest = new RegisterRequest(url, body, new SignupResponseListener(signUp, textOfPhone), new ErrorResponseListener(1, signUp));
                           // 60000 ms timeout with zero retries and backoff 1.0, so Volley itself
                           // never resends the registration.
                           stringRegisterRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(60000, 0, 1.0f));
                           requestQueue.add(stringRegisterRequest);
                           return;
                        }
                        signUp.showErrorDialog(signUp.getString(R.string.nointernetconn), signUp.getString(R.string.reqdinternetconn));
                        return;
                     }
                  }
               } else {
                  signUp.lastNameField.setError(signUp.getString(R.string.english_characters_only));
               }

            }

            return;
         case 2:
            AddGardenTerrace addGardenTerrace = (AddGardenTerrace)this.target;
            // Nothing happens until a marker exists. Once one does, the map is cleared, the marker
            // removed and the finish button hidden.
            if (addGardenTerrace.marker != null) {
               addGardenTerrace.googleMap.clear();
               if (addGardenTerrace.marker != null) {
                  addGardenTerrace.marker.remove();
               }
               addGardenTerrace.finishButton.setVisibility(View.GONE);
               // latView and lngView are hidden together, keyed on latView's visibility alone.
               if (addGardenTerrace.latView.getVisibility() == View.VISIBLE) {
                  addGardenTerrace.latView.setVisibility(View.GONE);
                  addGardenTerrace.lngView.setVisibility(View.GONE);
               }
            }
            return;
         default:
            FarmDetails farmDetails = (FarmDetails)this.target;
            // An empty reportUrl means no report yet; only a toast shows and no file is touched.
            if (farmDetails.reportUrl.equals("")) {
               Toast.makeText(farmDetails, farmDetails.getString(R.string.dataunderprocess), Toast.LENGTH_SHORT).show();
            } else if (AppUtils.hasStoragePermission(farmDetails)) {
               // The public Downloads folder is created when it does not exist.
               File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "");
               if (!file.exists()) {
                  file.mkdirs();
               }
               // The file name starts with the farm name with all spaces removed and an
               // underscore; TextUtil.append2 is given farmId and '.pdf' to complete it.
               File outputFile = new File(file, TextUtil.append2((new StringBuilder()).append(FarmDetails.farmName.replaceAll(" ", "")).append("_"), FarmDetails.farmId, ".pdf"));
               try {
                  // The download runs on its own thread so the click returns at once. The catch
                  // covers only building and starting the thread, not failures inside
                  // DownloadRunnable.
                  new Thread(new DownloadRunnable(farmDetails, outputFile)).start();
               } catch (Exception e2) {
                  e2.printStackTrace();
               }
            } else {
               // Without storage permission only the request is made; nothing is downloaded on
               // this click.
               AppUtils.requestStoragePermissions(farmDetails);
            }
            return;
      }
   }
}
