/*
 * Static helpers for number and date checks, stream-to-string conversion, Base64 encoding, a text
 * highlight animation and session teardown. clearDatabase wipes every greenDAO table through the
 * application's DaoSession and resets stored spinner positions in the "preferences" store.
 * exitSession runs clearDatabase, clears the saved credentials in that same store and sends the
 * user to the login screen. deleteMasterData clears only a fixed list of tables.
 */
package es.vellanor.educativo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Base64;
import android.widget.TextView;

import es.vellanor.educativo.MainApplication;
import es.vellanor.educativo.R;
import es.vellanor.educativo.activity.LoginActivity;
import es.vellanor.educativo.model.DaoSession;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.greendao.AbstractDao;

public class Utilidades {

    /**
     * Tick counter shared by every highlight animation; it goes back to zero when a run completes.
     */
    private static int contadorCiclosResaltarPregunta = 0;

    /**
     * Accepts only values that fit an int, so "42" passes while "4.2", "3000000000" and null fail.
     */
    public static boolean comprobarEsNumero(String valor) {
        try {
            Integer.parseInt(valor);
        } catch (NumberFormatException nfe) {
            LogUtil.i(nfe.getMessage());
            return false;
        }
        return true;
    }

    public static String formatearDigitoFecha(int n) {
        // Pads single digits for date fields: 7 becomes "07" and 12 stays "12".
        return n <= 9 ? "0" + n : String.valueOf(n);
    }

    public static String inputStreamToString(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }

        // Bytes are copied in 1024-byte chunks and decoded with the platform default charset; on a
        // read error the bytes gathered so far are still returned.
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        try {
            while ((length = inputStream.read(buffer)) != -1) {
                result.write(buffer, 0, length);
            }
            result.close();
            inputStream.close();
        } catch (Exception e) {
            LogUtil.e(e);
        }

        return result.toString();
    }

    public static void resaltarTextview(final TextView view, final Activity activity) {
        // Every 100 ms the background thread posts a random opaque text colour to the UI thread.
        // After 22 ticks the colour goes back to black and the thread is interrupted, which ends
        // the sleep loop.
        final Thread thread = new Thread() {
            public void run() {
                try {
                    while (!this.isInterrupted()) {
                        Thread.sleep(100);
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                Random rnd = new Random();
                                int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
                                if (contadorCiclosResaltarPregunta % 2 == 0) {
                                    view.setTextColor(color);
                                } else {
                                    view.setTextColor(color);
                                }

                                contadorCiclosResaltarPregunta++;
                                if (contadorCiclosResaltarPregunta > 21) {
                                    view.setTextColor(activity.getResources().getColor(R.color.negro));
                                    interrupt();
                                    contadorCiclosResaltarPregunta = 0;
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    LogUtil.w(e.getMessage(), e);
                }
            }
        };

        thread.start();
    }

    /**
     * Plain Base64 with the default flags, which appends a line break; descifrarBase64 reverses
     * it.
     */
    public static String cifrarBase64(String contrasena) {
        return Base64.encodeToString(contrasena.getBytes(), Base64.DEFAULT);
    }

    public static String descifrarBase64(String contrasenaCifrada) {
        byte[] dataDec = Base64.decode(contrasenaCifrada, Base64.DEFAULT);
        return new String(dataDec);
    }

    public static String ponRetornoCarro(String texto) {
        return texto.replaceAll("<br/>", "\n");
    }

    public static void clearDatabase() {
        DaoSession daoSession = MainApplication.getInstance().getDaoSession();
        // Deletes the rows of every DAO the session holds, then sets each saved spinner position
        // back to 0.
        for (AbstractDao<?, ?> dao : daoSession.getAllDaos()) {
            dao.deleteAll();
        }
        clearSpinerUserChoices();
    }

    private static void clearSpinerUserChoices() {
        MainApplication application = MainApplication.getInstance();
        // Writes the six spinner positions into the same "preferences" file that exitSession uses.
        SharedPreferences sharedPreferences = application.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("SP_TEST_TYPE_USER_CHOICE_POSITION", 0);
        editor.putInt("SP_CENTER_USER_CHOICE_POSITION", 0);
        editor.putInt("SP_STAGE_USER_CHOICE_POSITION", 0);
        editor.putInt("SP_COURSE_USER_CHOICE_POSITION", 0);
        editor.putInt("SP_CLASSROOM_TYPE_USER_CHOICE_POSITION", 0);
        editor.putInt("SP_STUDENT_USER_CHOICE_POSITION", 0);
        editor.apply();
    }

    /**
     * Clears all local data, the saved user, password, role, expiry date and session flag, then
     * opens the login screen and finishes the calling activity.
     */
    public static void exitSession(Activity activity) {
        Utilidades.clearDatabase();
        SharedPreferences sharedPreferences = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("USER_CYPHERED", null);
        editor.putString("PASSWORD_CYPHERED", null);
        editor.putString("ROL", "");
        editor.putString("EXPIRED_USER_PASSWORD_DATE", null);
        editor.putBoolean("SESSION_SAVED", false);

        editor.apply();
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void deleteMasterData() {
        DaoSession daoSession = MainApplication.getInstance().getDaoSession();

        daoSession.getYearDao().deleteAll();
        daoSession.getStageDao().deleteAll();
        daoSession.getRolesDao().deleteAll();
        daoSession.getAudioDao().deleteAll();
        daoSession.getImageDao().deleteAll();
        daoSession.getCenterDao().deleteAll();
        daoSession.getStudentDao().deleteAll();
        daoSession.getTestTypeDao().deleteAll();
        daoSession.getCourseDao().deleteAll();
        daoSession.getClassroomDao().deleteAll();
    }

    public static Date getDate(int numDays) {
        Calendar calendar = GregorianCalendar.getInstance();
        // Zero or negative day counts are ignored, so the current moment is returned.
        if (numDays > 0) {
            calendar.add(Calendar.DAY_OF_YEAR, numDays);
        }
        return calendar.getTime();
    }

    public static boolean isExpiredDate(String dateString) {
        boolean isExpired = false;
        try {
            // The parsed date falls at midnight, so a date equal to today already counts as
            // expired once the day has begun; an unparsable or null string is logged and treated
            // as not expired.
            SimpleDateFormat mSDFormat = new SimpleDateFormat("dd/MM/yyyy", new Locale("spa", "ES"));
            Date dateToCompare = mSDFormat.parse(dateString);
            Date today = new Date();
            long diff = today.getTime() - dateToCompare.getTime();
            if (diff > 0) {
                isExpired = true;
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return isExpired;
    }
}
