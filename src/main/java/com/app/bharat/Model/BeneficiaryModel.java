/*
 * Beneficiary record read from JSON: name, beneficiaryid and agentid arrive as strings under the
 * keys "Name", "beneficiaryid" and "agentid", and each getter returns its field unchanged.
 */
package com.app.bharat.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BeneficiaryModel {
    @SerializedName("Name")
    @Expose
    public String   name;
    @SerializedName("beneficiaryid")
    @Expose
    public String   beneficiaryid;
    @SerializedName("agentid")
    @Expose
    public String agentid;

    public String getName() {
        return name;
    }

    public String getBeneficiaryid() {
        return beneficiaryid;
    }

    public String getAgentid() {
        return agentid;
    }
}
