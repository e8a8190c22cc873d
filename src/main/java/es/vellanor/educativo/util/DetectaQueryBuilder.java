package es.vellanor.educativo.util;

import es.vellanor.educativo.MainApplication;
import es.vellanor.educativo.model.Classroom;
import es.vellanor.educativo.model.ClassroomDao;
import es.vellanor.educativo.model.DaoSession;
import es.vellanor.educativo.model.Subtest;
import es.vellanor.educativo.model.SubtestDao;
import es.vellanor.educativo.webservice.request.SendTestRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.query.QueryBuilder;

public class DetectaQueryBuilder {

    private static DaoSession daoSession = MainApplication.getInstance().getDaoSession();

    /**
     * Método para obtener el Classroom al que pertenece un id passado por parámetro.
     *
     * @param id id de un Classroom.
     * @return el Classroom con el id passado por parámetro.
     */
    public static Classroom getAula(Long id) {
        QueryBuilder<Classroom> queryBuilder = daoSession.getClassroomDao().queryBuilder().where(ClassroomDao.Properties.Id.eq(id));

        if (queryBuilder.count() == 1) {
            return queryBuilder.unique();
        } else if (queryBuilder.count() > 1) {
            LogUtil.e(new Throwable("Se han encontrado " + queryBuilder.count() + " aulas para el mismo identificador"));
            return queryBuilder.list().get(0);
        } else {
            LogUtil.e(new Throwable("No hay ningún classroom con ese identificador"));
            return null;
        }
    }


    /**
     * Método para consultar la base de datos tests finalizados y aún no enviados.
     *
     * @param pending indica si se consultan solo los finalizados hace más de un minuto o todos los test finalizados.
     * @return lista de test fininalizados y aún no enviados al servidor.
     */
    public static List<Subtest> getTestsToSend(boolean pending) {
        List<Subtest> testsToSend = daoSession.getSubtestDao()
                .queryBuilder()
                .where(SubtestDao.Properties.IsFinished.eq(true), SubtestDao.Properties.IsSended.eq(false))
                .build()
                .list();

        if (pending) {
            List<Subtest> testsPending = new ArrayList<>();

            for (Subtest subtest : testsToSend) {
                if ((subtest.getEndDate().getTime() + TimeUnit.MINUTES.toMillis(1)) < new Date().getTime()) {
                    testsPending.add(subtest);
                }
            }

            testsToSend = testsPending;
        }

        return testsToSend;
    }


    /**
     * Devuelve el número de tests pendiente de enviar.
     *
     * @return el número de tests pendiente de enviar.
     */
    public static int getNumberPendingTest() {
        List<Subtest> testsPending = getTestsToSend(true);

        return testsPending.size();
    }


    public static void setSubtestSended(SendTestRequest sendTestRequest) {
        long idSubtest = sendTestRequest.getId();
        Subtest subtest = daoSession.getSubtestDao().queryBuilder().where(SubtestDao.Properties.Id.eq(idSubtest)).limit(1).unique();
        subtest.setIsSended(true);
        daoSession.getSubtestDao().update(subtest);
    }
}
