package app.ui.support;

import androidx.appcompat.app.AppCompatActivity;

/** Base activity of the app's screens. */
public class AppContext extends AppCompatActivity {
}
