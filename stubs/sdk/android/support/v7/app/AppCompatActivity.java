// Stand-in for the android.support.v7 appcompat library (not the library): a plain FragmentActivity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
