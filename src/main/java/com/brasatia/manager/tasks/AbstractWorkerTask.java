/*
 * Base for tasks that POST to the server off the UI thread and report back through a TaskNotifier.
 * The constructor fixes the request URL from EnvironmentData and an action name. The sync tasks
 * here do the request in doInBackground, record failures with setThrowable and setError_state, and
 * read the throwable in onPostExecute to choose onSuccess or onError. Progress flows from
 * notifyProgress through publishProgress to onProgressUpdate, which forwards only rising
 * percentages.
 */
package com.brasatia.manager.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.brasatia.manager.db.DBManager;
import com.brasatia.manager.helper.HttpServiceHelper;
import com.brasatia.manager.service.EnvironmentData;
import com.brasatia.manager.service.ServiceConstants;
import com.brasatia.manager.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractWorkerTask<Params, Progress, Result> extends
        AsyncTask<Params, Integer, Result> implements ServiceConstants {

    /**
     * Written on the worker thread and read in onPostExecute; it stays null when no failure was
     * recorded.
     */
    private Throwable throwable;

    public String baseUrl = "";
     private int err_state = 0;
    public String resultMessage;
    /**
     * Highest percentage forwarded so far; equal or lower values are dropped.
     */
    private int currentProgress = 0;
    private final TaskNotifier<Result> notifier; // Interface to run on UI Thread
    /**
     * Defaults to 1, so before setProgressTotal is called the divisor in notifyProgress is 5.
     */
    private int progressTotal = 1;
    private int progressCount = 0;


    public AbstractWorkerTask(TaskNotifier<Result> notifier, String actionName) {
        this.notifier = notifier;
        // Computed once here, so a later change to EnvironmentData does not reach a task that
        // already exists.
        this.baseUrl = String.format(homeUrlFormat, EnvironmentData.ENVIRONMENT_IP, EnvironmentData.ENVIRONMENT_PORT, actionName);
        resultMessage = "";
    }

    public TaskNotifier<Result> getNotifier() {
        return notifier;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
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
    protected void onProgressUpdate(Integer... progress) {
        // Handle Progress Update - Throttled progress increase
        if (progress.length == 1) {
            // Once 40 has been forwarded, a later 30 or 40 is ignored. Calls carrying more than
            // one value are ignored entirely.
            if (progress[0] > currentProgress) {
                getNotifier().onProgressChange(progress[0]);
                currentProgress = progress[0];
            }
        }

    }

    protected String encodeUrl(String url) throws UnsupportedEncodingException {
        return URLEncoder.encode(url, "UTF-8");
    }

    protected URI getRequestUrl(String requestQuery) throws UnsupportedEncodingException,
            URISyntaxException {
        // URLEncoder turns ':' and '/' into %3A and %2F, so the whole string becomes one encoded
        // path. The sync tasks override this and pass baseUrl to URI as it is.
        String requestPath = URLEncoder.encode(requestQuery, "UTF-8");
        return new URI(requestPath);
    }

    protected HttpServiceHelper getHttpServiceHelper() {
        Log.i("HttpServiceHelper", "The getHttpServiceHelper Called .. ");
        HttpServiceHelper httpServiceHelper = new HttpServiceHelper();
        Map<String, String> requestHeader = new HashMap<String, String>();
        httpServiceHelper.setRequestHeader(requestHeader);
        httpServiceHelper.setHttpMethod(HttpServiceHelper.HttpMethod.HTTP_POST);
        return httpServiceHelper;
    }


    protected boolean isNetworkAvailable() {
        return Utils.getNetworkStatus();
    }

    protected DBManager getDbHelper() {
        return DBManager.getInstance();
    }


    public void setError_state(int error_state) {
        this.err_state = error_state;
    }

    public int getError_state() {
        return err_state;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public int getProgressCount() {
        return progressCount;
    }

    public int getProgressTotal() {
        return progressTotal;
    }

    public synchronized void setProgressTotal(int progressTotal) {
        this.progressTotal = progressTotal;
    }

    /**
     * Synchronized together with setProgressTotal, so the count and the divisor change under one
     * lock.
     */
    public synchronized void notifyProgress() {
        this.progressCount++;
        // Each unit of the total stands for five notifications: with progressTotal 4 the divisor
        // is 20, and the 10th call publishes 50.
        int total = getProgressTotal() * 5;
        if (progressCount < 0)
            publishProgress(0);
        else if (progressCount > total) {
            publishProgress(100);
        } else {
            // Integer division rounds down: with divisor 15, the 4th call gives 400/15 = 26.
            int percent = (progressCount * 100) / total;
            publishProgress(percent);
            Log.i("Progress", "Count is " + progressCount + " Total " + total + " And Progress completed" + percent);
        }
    }

}
