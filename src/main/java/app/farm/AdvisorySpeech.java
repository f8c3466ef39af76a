/*
 * Text-to-speech for the advisory shown in FarmDetails. toggle stops speech that is already
 * playing; otherwise it joins title, symptoms and solution and speaks them. The engine is created
 * once and kept in fd.textToSpeech for later taps, and speak starts the blink animation on the
 * tap-to-speak text before it queues the text.
 */
package app.farm;

import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;

import java.util.Locale;

/** Reads the shown advisory aloud in the app's language; a second tap stops it. */
final class AdvisorySpeech {
    private AdvisorySpeech() {
    }

    static void toggle(final FarmDetails fd) {
        // A tap during speech only stops it and ends the blink; it does not start over.
        if (fd.textToSpeech != null && fd.textToSpeech.isSpeaking()) {
            fd.textToSpeech.stop();
            fd.tapToSpeakText.clearAnimation();
            return;
        }
        // The three texts are read from the views at tap time and joined with ". ", so the engine
        // pauses between them.
        final String text = ((TextView) fd.findViewById(R.id.title)).getText() + ". "
                + ((TextView) fd.findViewById(R.id.symptoms)).getText() + ". "
                + ((TextView) fd.findViewById(R.id.solution)).getText();
        if (fd.textToSpeech != null) {
            speak(fd, text);
            return;
        }
        // The engine starts asynchronously, so text is captured as final for onInit to speak once
        // the engine is ready; if init does not succeed, nothing is spoken.
        fd.textToSpeech = new TextToSpeech(fd, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // The locale is the app language with the country code IN, e.g. "hi" gives
                    // hi_IN.
                    fd.textToSpeech.setLanguage(new Locale(fd.language, "IN"));
                    speak(fd, text);
                }
            }
        });
    }

    static void speak(FarmDetails fd, String text) {
        if (fd.blinkAnimation != null) {
            fd.tapToSpeakText.startAnimation(fd.blinkAnimation);
        }
        // QUEUE_FLUSH drops anything still queued, so the new text replaces whatever was pending.
        fd.textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "advisory");
    }
}
