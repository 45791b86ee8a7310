/*
 * Parses a server reply into service-location records. Each element of the reply's
 * serviceLocatorArray becomes a new ServiceLocatorDao holding one location, which is handed to
 * addRecords on the instance doing the parsing. That instance serves as the container, and each
 * added instance is one row. Failures leave as exceptions whose message text equals error
 * constants in ServiceConstants, so a task's catch block can tell them apart by message, as the
 * sync tasks here do.
 */
package com.brasatia.manager.model.dao;

import android.util.Log;

import com.brasatia.manager.tasks.AbstractWorkerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceLocatorDao extends AbstractDao<ServiceLocatorDao> {
    public String TAG = "ServiceLocatorDao";
    /**
     * deserializeJSON fills neither state nor city; only their setters do.
     */
    private String state;
    private String city;
    private String id;
    private String dealerName;
    private String address;
    private String contactNo1;
    private String contactNo2;


    @Override
    public void deserializeJSON(String response, AbstractWorkerTask<?, ?, ?> task) throws Exception {

        // A reply that is not a JSON object makes this constructor throw before any field is read.
        JSONObject json = new JSONObject(response);

        // Check if apk old version

        if (!json.isNull("apkStatus")) {
            Log.i("apkStatus", json.getString("apkStatus"));

            // This text must stay equal to ERROR_CODE_APK_OLD_VERSION, because the tasks compare
            // exception messages with equals.
            throw new Exception("Apk Old Version");

        } else {

            // Get Result Code
            String resultCode = json.getString("resultCode");
            // getString throws when resultCode is absent, so such a reply fails here instead of
            // counting as FAIL; resultMessage below is required the same way.
            setResultCode(resultCode);

            // Get Result Message
            String resultMsg = json.getString("resultMessage");
            setResultMessage(resultMsg);

            // Check for Auth Failure
            if (!checkAuthFail()) {
                // Thrown when checkAuthFail returns false. The text equals ERROR_CODE_AUTH_ERROR,
                // which the sync tasks check to report an auth error rather than a server error.
                throw new Exception("Auth Error");
            }

            // The comparison ignores case, so "Pass" also counts. Any other code, such as "FAIL",
            // returns normally with no records added.
            if (resultCode != null && resultCode.equalsIgnoreCase("PASS")) {

                // Extract Service Locator Details
                ServiceLocatorDao serviceLocatorDao;

                // A missing or null array is not an error: the reply parses with zero records.
                if (!json.isNull("serviceLocatorArray")) {
                    JSONArray ja = json.getJSONArray("serviceLocatorArray");

                    for (int i = 0; i < ja.length(); i++) {
                        // A fresh instance per element keeps each added record a separate object
                        // with its own fields.
                        serviceLocatorDao = new ServiceLocatorDao();
                        JSONObject jo = ja.getJSONObject(i);

                        // Each key is copied only when present and non-null, so a missing key
                        // leaves that field null. The id comes from the key "Id" with a capital I.
                        if (!jo.isNull("Id")) {
                            serviceLocatorDao.setId(jo.getString("Id"));
                        }


                        if (!jo.isNull("dealerName")) {
                            serviceLocatorDao.setDealerName(jo.getString("dealerName"));
                        }

                        if (!jo.isNull("address")) {
                            serviceLocatorDao.setAddress(jo.getString("address"));
                        }
                        if (!jo.isNull("contactNo1")) {
                            serviceLocatorDao.setContactNo1(jo.getString("contactNo1"));
                        }
                        if (!jo.isNull("contactNo2")) {
                            serviceLocatorDao.setContactNo2(jo.getString("contactNo2"));
                        }
                        // Every element is added, even one with no known keys, so an array of 3
                        // objects gives 3 addRecords calls.
                        addRecords(serviceLocatorDao);
                    }

                }

            }
        }

    }

    public String getTAG() {
        return TAG;
    }

    public void setTAG(String TAG) {
        this.TAG = TAG;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContactNo1() {
        return contactNo1;
    }

    public void setContactNo1(String contactNo1) {
        this.contactNo1 = contactNo1;
    }

    public String getContactNo2() {
        return contactNo2;
    }

    public void setContactNo2(String contactNo2) {
        this.contactNo2 = contactNo2;
    }
}
