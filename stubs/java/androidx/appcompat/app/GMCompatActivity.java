// Stand-in for androidx.appcompat.app.GMCompatActivity, a class that the app's build adds to the appcompat
// package and that the served appcompat lacks: the app's base activities extend it as AppCompatActivity.
package androidx.appcompat.app;

public class GMCompatActivity extends AppCompatActivity {
}
