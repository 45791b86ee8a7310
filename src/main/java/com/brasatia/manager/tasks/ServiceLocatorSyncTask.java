/*
 * Fetches the service centres for the state and city that Controller holds, then replaces the
 * stored service centre rows with that reply. doInBackground checks the network and calls
 * executeHttp. executeHttp posts the form from getHttpServiceHelper to baseUrl, deserializes the
 * JSON into a fresh ServiceLocatorDao, and hands its records to ServiceLocatorBean. Failures never
 * escape the task: they are stored as a throwable and an error state, and onPostExecute reads the
 * throwable on the UI thread to choose the notifier's onSuccess or onError.
 */
package com.brasatia.manager.tasks;

import android.util.Log;

import com.brasatia.manager.controller.Controller;
import com.brasatia.manager.helper.HttpServiceHelper;
import com.brasatia.manager.model.bean.ServiceLocatorBean;
import com.brasatia.manager.model.dao.ServiceLocatorDao;
import com.brasatia.manager.service.ServiceConstants;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Fetches the service centres for the state and city held by Controller, and replaces the stored
 * service centre rows with those of each reply.
 */
public class ServiceLocatorSyncTask extends AbstractWorkerTask<String, Void, Object> implements
        ServiceConstants {

    public String TAG = "ServiceLocatorSyncTask";
    /**
     * A new DAO is made on each executeHttp call, so records from an earlier run never reach the
     * insert.
     */
    private ServiceLocatorDao serviceLocatorDao;


    public ServiceLocatorSyncTask(TaskNotifier<Object> notifier, String actionName) {
        super(notifier, actionName);
    }

    @Override
    protected Object doInBackground(String... params) {

        // FAIL comes back only without a network; a failed request is told by the throwable.
        String result = RESULT_FAIL;
        if (isNetworkAvailable()) {
            executeHttp();
            // RESULT_OK comes back even when executeHttp caught an error; onPostExecute checks the
            // throwable first, so the notifier then gets onError instead.
            result = RESULT_OK;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (getThrowable() == null) {
            getNotifier().onSuccess(result);
        } else {
            getNotifier().onError(getThrowable());
        }
    }

    private void executeHttp() {
        try {
            Log.i(TAG, "The baseURL Data In BG " + this.baseUrl);
            // getRequestUrl only wraps baseUrl, so a malformed baseUrl throws URISyntaxException,
            // which the Throwable branch below reports as a server error.
            HttpEntity httpEntity = getHttpServiceHelper().execute(getRequestUrl(this.baseUrl));

            // The whole body is read into one string; an IOException here is reported as a network
            // error like a failed connection.
            String resultString = EntityUtils.toString(httpEntity);

            serviceLocatorDao = new ServiceLocatorDao();

            if (resultString != null) {
                // If deserializeJSON throws, deleteAll below is never reached and the stored rows
                // from the last good sync stay.
                serviceLocatorDao.deserializeJSON(resultString, this);
            }
            // Every parsed reply replaces the stored service centres, so a city with none shows
            // none rather than the previous city's.
            ServiceLocatorBean serviceLocatorBean = new ServiceLocatorBean();

            // Clear existing records
            serviceLocatorBean.deleteAll();

            // The null check keeps a reply without records away from performInsert; such a reply,
            // or an empty list, leaves the table empty after the delete.
            if (serviceLocatorDao.getRecords() != null && serviceLocatorDao.getRecords().size() > 0) {

                // Perform task specific insert
                serviceLocatorBean.performInsert(serviceLocatorDao.getRecords(), this);
            }

        } catch (IOException e) {
            Log.i(TAG, " ServiceLocatorSyncTask IOException : " + e.getMessage() + " cause " + e.getCause());

            // Both the throwable's message and the error state carry the network code, and
            // onPostExecute passes the throwable to onError.
            setThrowable(new Exception(ERROR_CODE_NETWORK_ERROR));
            setError_state(ERR_CODE_NETWORK_ERROR);

        } catch (Throwable e) {
            Log.i(TAG, " ServiceLocatorSyncTask Exception" + e.getMessage() + " cause " + e.getCause());

            // Auth Error and Apk Old Version keep their messages, and anything else becomes Server
            // Error.
            if (ERROR_CODE_AUTH_ERROR.equals(e.getMessage())) {
                setThrowable(new Exception(ERROR_CODE_AUTH_ERROR));
            } else if (ERROR_CODE_APK_OLD_VERSION.equals(e.getMessage())) {
                setThrowable(new Exception(ERROR_CODE_APK_OLD_VERSION));
            } else {
                setThrowable(new Exception(ERROR_CODE_SERVER_ERROR));
            }

            // The error state is the server code in all three branches, even when the message is
            // Auth Error or Apk Old Version.
            setError_state(ERR_CODE_SERVER_ERROR);
        }
    }

    @Override
    protected HttpServiceHelper getHttpServiceHelper() {

        // Each call builds a new helper, so parameters are never carried over between tasks.
        HttpServiceHelper httpServiceHelper = new HttpServiceHelper();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("reqCode", "getServiceLocatorData"));
        // These are read when the request is built, so Controller's state and city must be set
        // before the task runs.
        nameValuePairs.add(new BasicNameValuePair("stateName", Controller.getStateName()));
        nameValuePairs.add(new BasicNameValuePair("cityName", Controller.getCityName()));
        Log.i("TAG", " ServiceLocatorSyncTask URL Post Entity Pairs = " + nameValuePairs);
        httpServiceHelper.setHttpMethod(HttpServiceHelper.HttpMethod.HTTP_POST);
        httpServiceHelper.setRequestParameter(nameValuePairs);

        return httpServiceHelper;
    }

    @Override
    protected URI getRequestUrl(String requestQuery) throws URISyntaxException {
        // requestQuery is used as the whole URI; nothing is appended here, since the parameters
        // travel in the POST body.
        return new URI(requestQuery);
    }
}
