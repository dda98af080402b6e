/*
 * Contract for reportable modules: the module name keys both the request data and the reply entry.
 */
package com.fenrolia.space.parallel.app.multi.account.protocol;

import org.json.JSONObject;

public interface ReportableModule {

    String getModuleName();

    JSONObject getModuleData();

    boolean onResult(boolean success, JSONObject moduleResult);

}
