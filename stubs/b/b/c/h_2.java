// Stand-in for the app-compat activity that the screens extend under its shrunk name:
// no registry here serves the app-compat library, so this hands everything on to android.app.Activity.
package b.b.c;

import android.app.Activity;

public class h_2 extends Activity {
}
