/*
 * Opens the app's SQLite file through greenDAO and hands back a DaoSession. When the file is first
 * created, every table is built and then filled by running each non-empty line of the raw resource
 * bd_lectura as one SQL statement, all inside a single transaction. When the stored version
 * differs from BD_VERSION, every table is dropped and that creation runs again, so rows saved on
 * the device are lost.
 */
package es.vellanor.educativo.database;

import android.content.Context;

import es.vellanor.educativo.MainApplication;
import es.vellanor.educativo.model.DaoMaster;
import es.vellanor.educativo.model.DaoSession;
import es.vellanor.educativo.util.LogUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.query.QueryBuilder;

public class DatabaseHelper extends DatabaseOpenHelper {

    private static final String BD_NAME = "datos.sqlite";
    /**
     * Changing this number makes the next open run onUpgrade, which wipes and reloads every table.
     */
    private static final int BD_VERSION = 12;

    private DatabaseHelper(Context context) {
        super(context, BD_NAME, BD_VERSION);
    }

    /**
     * Each call builds a new helper and opens the database for writing; that open is what triggers
     * onCreate or onUpgrade when they are needed.
     */
    public static DaoSession iniciarBaseDatos(Context context) {
        Database db = new DatabaseHelper(context).getWritableDb();

        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    @Override
    public void onCreate(Database db) {
        LogUtil.i("Crear tablas BD. Versión: " + BD_VERSION);
        DaoMaster.createAllTables(db, false);

        cargarDatos(db);

        // These logging flags are only switched off here, so they change only on runs where the
        // tables were created or upgraded.
        QueryBuilder.LOG_SQL = false;
        QueryBuilder.LOG_VALUES = false;
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        LogUtil.i("Actualizar tablas BD de versión " + oldVersion + " a " + newVersion);

        // The true argument drops only tables that exist. onCreate then rebuilds and reloads them,
        // so the upgrade keeps no old data.
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }

    /** Método para cargar en masa los datos en la base de datos mediante un fichero de recursos raw **/
    private static void cargarDatos(Database db) {
        LogUtil.d("Inicio carga datos");
        // The single transaction makes the load all or nothing: a failing statement skips
        // setTransactionSuccessful, and endTransaction rolls back every line run before it.
        db.beginTransaction();

        int resID;
        InputStreamReader isr = null;
        InputStream is = null;
        BufferedReader br = null;
        int contador = 0;

        try {
            Context context = MainApplication.getInstance();
            // The resource is looked up by name at run time rather than through a generated R
            // constant.
            resID = context.getResources().getIdentifier("bd_lectura", "raw", context.getPackageName());
            is = MainApplication.getInstance().getResources().openRawResource(resID);
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);

            while (br.ready()) {
                String sql = br.readLine();
                // Blank lines are skipped, so they neither run nor count.
                if (!sql.isEmpty()) {
                    db.execSQL(sql);
                    contador++;
                }
            }

            br.close();
            is.close();

            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The error is only logged and not rethrown, so creation goes on and leaves the tables
            // empty.
            LogUtil.e("Error carga inicial BD", e);
        } finally {
            db.endTransaction();
        }

        // contador is the number of statements executed; after a rollback it can be above zero
        // even though none of them were kept.
        LogUtil.d("Fin carga datos. " + contador);
    }
}
