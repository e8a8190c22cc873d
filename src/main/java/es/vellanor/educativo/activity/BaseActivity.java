/*
 * Base activity for the app's screens that opens the shared DAO session, keeps the window in full
 * screen, and offers connectivity checks and alert dialogs to subclasses. onCreate takes the
 * session from the application object and installs a system-UI listener. Whenever the bars become
 * visible again, that listener calls forzarPantallaCompleta, which hides them in two delayed
 * steps. The back key is swallowed so it never leaves the screen, while volume keys are left
 * unconsumed.
 */
package es.vellanor.educativo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import es.vellanor.educativo.MainApplication;
import es.vellanor.educativo.R;
import es.vellanor.educativo.model.Classroom;
import es.vellanor.educativo.model.DaoSession;
import es.vellanor.educativo.model.Subtest;
import es.vellanor.educativo.util.LogUtil;

import java.util.List;

public class BaseActivity extends AppCompatActivity {
    /**
     * Shared with subclasses, which run every database query through it; it is assigned in
     * onCreate, so it stays null until super.onCreate has run.
     */
    protected DaoSession daoSession;
    private List<Subtest> testsPreparedSend;
    private int testSended;
    private Long idAulaSelected;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.daoSession = MainApplication.getInstance().getDaoSession();
        // The listener fires on every change of system UI visibility. It re-applies full screen
        // only when the full-screen bit has been cleared, for example after a swipe shows the
        // bars, so a change that keeps the bit set does nothing.
        this.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                LogUtil.d("onSystemUiVisibilityChange: " + visibility);
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
                    forzarPantallaCompleta();
            }
        });
    }

    /**
     * Re-hides the bars with two posts on a Handler bound to the calling thread's looper. After 1
     * ms it sets the layout and hide flags without immersive mode; after 1000 ms it sets the same
     * set again. Each call posts both runnables, so quick repeated calls queue several
     * re-applications.
     */
    protected void forzarPantallaCompleta() {

        //   Las condiciones en la variable flags son para que siga funcionando  igual en todas las versiones del dispositivo.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                LogUtil.d("forzarPantallaCompleta");
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                         View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            }
        }, 1);



        //  Se vuelve a forzar la pantalla completa pasado un segundo.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                LogUtil.d("forzarImmersiveMode");
                // SYSTEM_UI_FLAG_IMMERSIVE exists only from KitKat on, so older versions get the
                // same flags without it.
                int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                        (View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) : (View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);


                getWindow().getDecorView().setSystemUiVisibility(flags);
            }
        }, 1000);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys return false so they are not consumed here, back returns true to swallow it,
        // and every other key gets the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                return false;

            case KeyEvent.KEYCODE_BACK:
                // La tecla atrás no permite salir de la aplicación
                return true;
            default:
                return super.onKeyDown(keyCode, event);

        }
    }

    /////////////////////////////////////////////////////// AVISOS Y ALERTS /////////////////////////////////////////////////////

    protected boolean hayConexion() {
        // Returns true only when an active network exists and reports connected or connecting; a
        // missing ConnectivityManager or no active network gives false.
        ConnectivityManager cm =
                (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null && null != cm.getActiveNetworkInfo()) {
            //check for network connectivity
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Method for show the message error
     *
     * @param pContext
     * @param pMessage
     */
    protected void showErrorMessage(Context pContext, String pMessage) {
        if (pContext == null) {
            return;
        }
        LogUtil.w("AlertDialog: " + pMessage);
        // The message is logged as a warning first. The dialog is not cancelable, so only the OK
        // button closes it, and its listener adds nothing to the default dismiss.
        AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
        builder.setTitle(R.string.alert_title_error)
                .setMessage(pMessage)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Nothing to do
                    }
                })
                .setCancelable(false)
                .setIcon(android.R.drawable.alert_light_frame)
                .show();
    }


    /**
     * Muestra un mensaje con el contexto, el texto y el resource del titulo. Utilizado generalmente para los mensajes informativos.
     *
     * @param context
     * @param text
     * @param titleResource
     */
    public void showMessage(Context context, String text, int titleResource) {

        if (context == null) {
            return;
        }

        // The text is linkified for web URLs and given a LinkMovementMethod, so links in the
        // message can be tapped; without the movement method they would show but not respond.
        TextView msg = new TextView(context);
        SpannableString s = new SpannableString(text);

        Linkify.addLinks(s, Linkify.WEB_URLS);
        msg.setText(s);
        msg.setMovementMethod(LinkMovementMethod.getInstance());


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels: 25 left, 10 top, 5 right, 0 bottom.
        params.setMargins(25, 10, 5, 0);

        msg.setLayoutParams(params);

        // Built with the framework AlertDialog rather than the AppCompat one used by
        // showErrorMessage; it is cancelable, and OK simply dismisses it.
        new android.app.AlertDialog.Builder(context)
                .setTitle(titleResource)
                .setCancelable(true)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(android.R.string.ok, null)
                .setView(msg)
                .show();
    }

///////////////////////////////////////// COMUNES PARA LOS SUBTEST ///////////////////////////////////////////////////


    private void sendTestOk(Subtest subtest) {
        // Marks the subtest as sent and writes it back through the subtest DAO of the shared
        // session.
        subtest.setIsSended(true);
        Classroom classroom=subtest.getClassroom();
        if (classroom != null) {
            subtest.setClassroom(classroom);
        }
        this.daoSession.getSubtestDao().update(subtest);
    }


}
