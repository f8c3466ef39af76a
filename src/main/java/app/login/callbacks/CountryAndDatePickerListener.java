package app.login.callbacks;

import android.view.View;

import app.ui.support.AppContext;

import com.hbb20.CountryCodePicker;
import com.norlelio.renletia.LoginMVP.LoginMVPActivity;
import com.norlelio.renletia.navDrawer.FarmDetails;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

/**
 * One listener serves two hosts. Each callback casts the host to the activity it expects, so a
 * different host throws ClassCastException.
 */
public final class CountryAndDatePickerListener implements CountryCodePicker.OnCountryChangeListener, DatePickerDialog.OnDateSetListener {
    public final AppContext host;

    @Override
    public final void onCountrySelected() {
        LoginMVPActivity login = (LoginMVPActivity) host;
        login.countryCode = login.binding.cpp.getSelectedCountryCode();
        // The layout is only shown for country codes other than India (+91)
        boolean hideRefer = login.countryCode.equalsIgnoreCase("91");
        login.binding.referralLayout.setVisibility(hideRefer ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onDateSet(DatePickerDialog view, int year, int month, int dayOfMonth) {
        FarmDetails farm = (FarmDetails) host;
        // The month is shifted by one, e.g. 5 becomes 6, for both the display text and the key.
        int mont = month + 1;
        String keyDate = "";
        String displayDate = dayOfMonth + "/" + (mont) + "/" + year;

        String m = String.valueOf(mont);
        String d = String.valueOf(dayOfMonth);
        System.out.println("Selected Dateqqq:" + displayDate + "length m:" + m.length() + " d:" + d.length());
        // 0 + m is string concatenation, so 2024, 6, 3 gives key "20240603" while the display
        // stays "3/6/2024".
        String selMonth = m.length() == 1 ? 0 + m : m;
        String selDate = d.length() == 1 ? 0 + d : d;
        // Key in the form yyyyMMdd
        keyDate = year + selMonth + selDate;
        System.out.println("Selected Date2 Value:" + keyDate + " " + displayDate);

        farm.lswiChosenDate.setText(displayDate);
        farm.lswiImage.setVisibility(View.VISIBLE);
        // The earlier date's image is cleared first, so a date without a record shows none.
        com.bumptech.glide.Glide.with(farm).clear(farm.lswiImage);
        // Stops at the first matching date. With no match the image view is shown but empty.
        for (int ii = 0; ii < farm.lswiPngData.size(); ii++)
            if (keyDate.equals(farm.lswiPngData.get(ii).date)) {
                System.out.println("Selected Date png url:" + farm.lswiPngData.get(ii).value);
                farm.loadImage(farm.lswiPngData.get(ii).value, farm.lswiImage);
                break;
            }
    }

    public CountryAndDatePickerListener(AppContext host) {
        this.host = host;
    }
}
