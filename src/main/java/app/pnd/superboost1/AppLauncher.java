/*
 * Acts only as a pass-through entry point: onCreate finishes itself at once and opens NewMainMenu
 * with the in/out transition, so it never shows a screen of its own.
 */
package app.pnd.superboost1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

public class AppLauncher extends Activity {
DataBaseHandler dataBaseHandler;
public static int Status=1;
EditText hintqn,hintans;
Button submit;
@Override 
protected void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState);
finish();
Intent intent = new Intent(this,NewMainMenu.class);
startActivity(intent);
overridePendingTransition(R.anim.in, R.anim.out);
}
}
