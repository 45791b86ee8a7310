/*
 * Downloads the city selection data by POSTing reqCode getSyncData and parses the reply with
 * SelectCityDao. When at least one record comes back, it replaces the stored rows through
 * SelectCityBean. The network check, error capture and notification follow the same pattern as the
 * other sync tasks. executeHttp records a throwable and error state instead of throwing, and
 * onPostExecute chooses onSuccess or onError from the throwable alone.
 */
package com.brasatia.manager.tasks;

import android.util.Log;

import com.brasatia.manager.helper.HttpServiceHelper;
import com.brasatia.manager.model.bean.SelectCityBean;
import com.brasatia.manager.model.dao.SelectCityDao;
import com.brasatia.manager.service.ServiceConstants;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class SelectCitySyncTask extends AbstractWorkerTask<String, Void, Object> implements
        ServiceConstants {

    public String TAG = "SelectCitySyncTask";
    /**
     * Reassigned on each executeHttp call.
     */
    private SelectCityDao selectCityDao;


    public SelectCitySyncTask(TaskNotifier<Object> notifier, String actionName) {
        super(notifier, actionName);
    }

    @Override
    protected Object doInBackground(String... params) {

        String result = RESULT_FAIL;
        if (isNetworkAvailable()) {
            executeHttp();
            // PASS is returned even after a recorded failure; only the throwable marks the run as
            // failed.
            result = RESULT_OK;
        }
        // With no network this is FAIL with no throwable, so onSuccess receives "FAIL" and the
        // stored cities are untouched.
        return result;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onPostExecute(Object result) {
        Log.i(TAG, " Lead Notifier Object " + getNotifier());
        if (result instanceof String) {
            if (getThrowable() == null) {
                getNotifier().onSuccess(result);
            } else {
                getNotifier().onError(getThrowable());
            }
        } else {
            getNotifier().onError(getThrowable());
        }
    }

    private void executeHttp() {
        try {
            Log.i(TAG, "The baseURL Data In BG " + this.baseUrl);
            HttpEntity httpEntity = getHttpServiceHelper().execute(getRequestUrl(this.baseUrl));

            // A null entity makes this throw IllegalArgumentException, which ends up as a Server
            // Error.
            String resultString = EntityUtils.toString(httpEntity);

            selectCityDao = new SelectCityDao();

            if (resultString != null) {
                selectCityDao.deserializeJSON(resultString, this);

            }

            // A reply with zero records keeps the stored cities, because the delete sits inside
            // this check; DealerLocatorSyncTask clears its table first instead.
            if (selectCityDao.getRecords() != null && selectCityDao.getRecords().size() > 0) {

                SelectCityBean selectCityBean = new SelectCityBean();


                // Clear existing records
                selectCityBean.deleteAll();

                // Perform task specific insert
                selectCityBean.performInsert(selectCityDao.getRecords(), this);


            }


        } catch (IOException e) {
            // Raised while sending the request or reading the body; this is the only path to
            // ERR_CODE_NETWORK_ERROR.
            Log.i(TAG, " SyncTask IOException : " + e.getMessage() + " cause " + e.getCause());

            setThrowable(new Exception(ERROR_CODE_NETWORK_ERROR));
            setError_state(ERR_CODE_NETWORK_ERROR);

        } catch (Throwable e) {
            Log.i(TAG, " SyncTask Exception" + e.getMessage() + " cause " + e.getCause());

            // Auth and old-version messages pass through. Any other failure, such as a
            // JSONException from a malformed reply, becomes Server Error.
            if (ERROR_CODE_AUTH_ERROR.equals(e.getMessage())) {
                setThrowable(new Exception(ERROR_CODE_AUTH_ERROR));
            } else if (ERROR_CODE_APK_OLD_VERSION.equals(e.getMessage())) {
                setThrowable(new Exception(ERROR_CODE_APK_OLD_VERSION));
            } else {
                setThrowable(new Exception(ERROR_CODE_SERVER_ERROR));
            }

            // ERR_CODE_SERVER_ERROR is set for all three cases, so only the throwable's message
            // tells them apart.
            setError_state(ERR_CODE_SERVER_ERROR);

        }
    }

    @Override
    protected HttpServiceHelper getHttpServiceHelper() {

        HttpServiceHelper httpServiceHelper = new HttpServiceHelper();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // getSyncData is the only parameter sent; no state or city is included.
        nameValuePairs.add(new BasicNameValuePair("reqCode", "getSyncData"));
        Log.i("TAG", " Sync URL Post Entity Pairs = " + nameValuePairs);
        httpServiceHelper.setHttpMethod(HttpServiceHelper.HttpMethod.HTTP_POST);
        httpServiceHelper.setRequestParameter(nameValuePairs);

        return httpServiceHelper;
    }

    @Override
    protected URI getRequestUrl(String requestQuery) throws UnsupportedEncodingException,
            URISyntaxException {

        // baseUrl is passed through unencoded; a malformed value throws URISyntaxException and is
        // reported as Server Error.
        return new URI(requestQuery);

    }


}
