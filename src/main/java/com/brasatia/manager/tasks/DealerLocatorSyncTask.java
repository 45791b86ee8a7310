/*
 * Follows the same request, parse and notify flow as the other sync tasks. It sends reqCode
 * getDealerLocatorData with the state and city names from Controller and parses the reply with
 * DealerLocatorDao. doInBackground calls executeHttp only when the network is available.
 * executeHttp records failures as a throwable and error state rather than throwing, which leaves
 * onPostExecute to choose between onSuccess and onError. An old-version error passes through under
 * its own message.
 */
package com.brasatia.manager.tasks;

import android.util.Log;

import com.brasatia.manager.controller.Controller;
import com.brasatia.manager.helper.HttpServiceHelper;
import com.brasatia.manager.model.bean.DealerLocatorBean;
import com.brasatia.manager.model.dao.DealerLocatorDao;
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

/**
 * Fetches dealer locations for the state and city held by Controller, and replaces the stored
 * dealer rows with those of each reply.
 */
public class DealerLocatorSyncTask extends AbstractWorkerTask<String, Void, Object> implements
        ServiceConstants {

    public String TAG = "DealerLocatorSyncTask";
    /**
     * Reassigned on each executeHttp call.
     */
    private DealerLocatorDao dealerLocatorDao;


    public DealerLocatorSyncTask(TaskNotifier<Object> notifier, String actionName) {
        super(notifier, actionName);
    }

    @Override
    protected Object doInBackground(String... params) {

        String result = RESULT_FAIL;
        if (isNetworkAvailable()) {
            executeHttp();
            // Returned even when executeHttp recorded an error; the throwable alone decides the
            // outcome in onPostExecute.
            result = RESULT_OK;
        }
        // With no network this returns FAIL without a throwable, so the notifier gets
        // onSuccess("FAIL") and the stored dealers stay untouched.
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

            // A null entity makes this throw IllegalArgumentException, which the Throwable branch
            // maps to Server Error.
            String resultString = EntityUtils.toString(httpEntity);

            dealerLocatorDao = new DealerLocatorDao();

            if (resultString != null) {
                // If parsing throws, control jumps to the catch blocks before deleteAll. An auth
                // error, an old version or an unparsable reply therefore keeps the stored rows.
                dealerLocatorDao.deserializeJSON(resultString, this);

            }
            // Every parsed reply replaces the stored dealers, so a city with none shows none rather
            // than the previous city's. Deleting before the insert replaces the table instead of
            // adding to it.
            DealerLocatorBean dealerLocatorBean = new DealerLocatorBean();

            // Clear existing records
            dealerLocatorBean.deleteAll();

            // A null record list is handled like an empty one: the table stays cleared and nothing
            // is inserted.
            if (dealerLocatorDao.getRecords() != null && dealerLocatorDao.getRecords().size() > 0) {

                // Perform task specific insert
                dealerLocatorBean.performInsert(dealerLocatorDao.getRecords(), this);


            }


        } catch (IOException e) {
            // Raised while sending the request or reading the body, before any delete has
            // happened.
            Log.i(TAG, " ServiceLocatorSyncTask IOException : " + e.getMessage() + " cause " + e.getCause());

            setThrowable(new Exception(ERROR_CODE_NETWORK_ERROR));
            setError_state(ERR_CODE_NETWORK_ERROR);

        } catch (Throwable e) {
            Log.i(TAG, " ServiceLocatorSyncTask Exception" + e.getMessage() + " cause " + e.getCause());

            // The auth and old-version messages keep their own text, so the notifier can tell an
            // outdated app from a server fault. The error state is ERR_CODE_SERVER_ERROR in all
            // three cases.
            if (ERROR_CODE_AUTH_ERROR.equals(e.getMessage())) {
                setThrowable(new Exception(ERROR_CODE_AUTH_ERROR));
            } else if (ERROR_CODE_APK_OLD_VERSION.equals(e.getMessage())) {
                setThrowable(new Exception(ERROR_CODE_APK_OLD_VERSION));
            } else {
                setThrowable(new Exception(ERROR_CODE_SERVER_ERROR));
            }

            setError_state(ERR_CODE_SERVER_ERROR);

        }
    }

    @Override
    protected HttpServiceHelper getHttpServiceHelper() {

        HttpServiceHelper httpServiceHelper = new HttpServiceHelper();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("reqCode", "getDealerLocatorData"));
        // Read on the worker thread when the helper is built, so the request carries whatever
        // state and city Controller holds at that moment.
        nameValuePairs.add(new BasicNameValuePair("stateName", Controller.getStateName()));
        nameValuePairs.add(new BasicNameValuePair("cityName", Controller.getCityName()));
        Log.i("TAG", " ServiceLocatorSyncTask URL Post Entity Pairs = " + nameValuePairs);
        httpServiceHelper.setHttpMethod(HttpServiceHelper.HttpMethod.HTTP_POST);
        httpServiceHelper.setRequestParameter(nameValuePairs);

        return httpServiceHelper;
    }

    @Override
    protected URI getRequestUrl(String requestQuery) throws UnsupportedEncodingException,
            URISyntaxException {

        // baseUrl is used as it is; a malformed value throws URISyntaxException and is reported as
        // Server Error.
        return new URI(requestQuery);

    }


}
