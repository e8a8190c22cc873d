package es.vellanor.educativo;

import android.app.Application;

import es.vellanor.educativo.database.DatabaseHelper;
import es.vellanor.educativo.model.DaoSession;

/**
 * Aplicación: da acceso global al contexto y a la sesión de la base de datos, que se abre una vez al arrancar.
 */
public class MainApplication extends Application {

    private static MainApplication instance;
    private DaoSession daoSession;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        daoSession = DatabaseHelper.iniciarBaseDatos(this);
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
