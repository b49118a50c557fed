/*
 * Entry screen with a toolbar. Its button handler opens MainActivity with MainEntry=Y, which makes
 * MainActivity run its device check, but only when NetworkUtils reports a network connection.
 */
package ug.go.unra.unramobi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

public class SplashScreenActivity extends android.support.v7.app.AppCompatActivity {

    public void goToMainActivity(View v) {
        NetworkUtils netUtils = new NetworkUtils(this);

        if (netUtils.isNetworkAvailable()) {
            Intent main = new Intent(this, MainActivity.class);
            main.putExtra("MainEntry", "Y");
            startActivity(main);
            // Finishing here means back from MainActivity does not return to this screen.
            finish();
        } else {
            Toast.makeText(this, "Please check your network connection!!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
    }
}
