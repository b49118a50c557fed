// Stand-in for a shrunk name of the support library that no published build holds: the base activity
// of the app's AppCompat screens. It hands on to the real AppCompatActivity.
package android.support.v7.a;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class u extends AppCompatActivity {

    public void a(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
