package androidx.appcompat.app;

/**
 * The app's activity base inside AppCompat's package: an AppCompatActivity that GMActivity
 * builds on.
 */
public class GMCompatActivity extends AppCompatActivity {
}
