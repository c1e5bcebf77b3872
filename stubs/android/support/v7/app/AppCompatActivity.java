// Stand-in for the support library's AppCompatActivity: a platform Activity whose toolbar becomes its action bar.
package android.support.v7.app;

import android.annotation.NonNull;
import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class AppCompatActivity extends Activity {
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    @NonNull
    @Override
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }
}
