/*
 * Downloads contact data by POSTing reqCode getContactData to the task's action URL. It parses the
 * reply with ContactDao and, when at least one record arrives, replaces the stored contacts
 * through ContactBean. doInBackground runs executeHttp only when the network is available.
 * executeHttp turns every failure into a throwable and error state instead of throwing. On the UI
 * thread, onPostExecute reports success only when no throwable was set.
 */
package com.brasatia.manager.tasks;

import android.util.Log;

import com.brasatia.manager.helper.HttpServiceHelper;
import com.brasatia.manager.model.bean.ContactBean;
import com.brasatia.manager.model.dao.ContactDao;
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

public class ContactSyncTask extends AbstractWorkerTask<String, Void, Object> implements
        ServiceConstants {

    public String TAG = "SelectCitySyncTask";
    /**
     * Reassigned on each executeHttp call; it holds the records of the last parsed reply.
     */
    private ContactDao contactDao;


    public ContactSyncTask(TaskNotifier<Object> notifier, String actionName) {
        super(notifier, actionName);
    }

    @Override
    protected Object doInBackground(String... params) {

        String result = RESULT_FAIL;
        if (isNetworkAvailable()) {
            executeHttp();
            // PASS is returned even when executeHttp recorded a failure; onPostExecute looks at
            // the throwable, not this value, to tell them apart.
            result = RESULT_OK;
        }
        // With no network, FAIL is returned and no throwable is set, so the notifier receives
        // onSuccess with "FAIL" as its argument.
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
            // getRequestUrl is overridden below, so baseUrl is used unencoded; the reqCode
            // parameter travels through setRequestParameter.
            HttpEntity httpEntity = getHttpServiceHelper().execute(getRequestUrl(this.baseUrl));

            // EntityUtils reads the whole body, using ISO-8859-1 when the entity declares no
            // charset. A null entity makes it throw IllegalArgumentException, which ends up as a
            // Server Error.
            String resultString = EntityUtils.toString(httpEntity);

            contactDao = new ContactDao();

            if (resultString != null) {
                contactDao.deserializeJSON(resultString, this);

            }

            // A reply with no records keeps the stored contacts, because deleteAll runs only once
            // at least one record has arrived.
            if (contactDao.getRecords() != null && contactDao.getRecords().size() > 0) {

                ContactBean contactBean = new ContactBean();


                // Clear existing records
                contactBean.deleteAll();

                // Perform task specific insert
                contactBean.performInsert(contactDao.getRecords(), this);


            }


        } catch (IOException e) {
            // Raised while sending the request or reading the body; this is the only path that
            // sets ERR_CODE_NETWORK_ERROR.
            Log.i(TAG, " SyncTask IOException : " + e.getMessage() + " cause " + e.getCause());

            setThrowable(new Exception(ERROR_CODE_NETWORK_ERROR));
            setError_state(ERR_CODE_NETWORK_ERROR);

        } catch (Throwable e) {
            Log.i(TAG, " SyncTask Exception" + e.getMessage() + " cause " + e.getCause());

            // Only the auth message is kept. Any other message, including an old-version one,
            // becomes Server Error, and every case in this branch sets ERR_CODE_SERVER_ERROR.
            if (ERROR_CODE_AUTH_ERROR.equals(e.getMessage())) {
                setThrowable(new Exception(ERROR_CODE_AUTH_ERROR));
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
        // reqCode is the only parameter, and unlike the base method no header map is set.
        nameValuePairs.add(new BasicNameValuePair("reqCode", "getContactData"));
        Log.i("TAG", " Sync URL Post Entity Pairs = " + nameValuePairs);
        httpServiceHelper.setHttpMethod(HttpServiceHelper.HttpMethod.HTTP_POST);
        httpServiceHelper.setRequestParameter(nameValuePairs);

        return httpServiceHelper;
    }

    @Override
    protected URI getRequestUrl(String requestQuery) throws UnsupportedEncodingException,
            URISyntaxException {

        // A malformed baseUrl throws URISyntaxException here, which the Throwable branch reports
        // as Server Error.
        return new URI(requestQuery);

    }


}
