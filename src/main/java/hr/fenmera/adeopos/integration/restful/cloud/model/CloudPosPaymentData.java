/*
 * A plain mutable holder for four strings: an integration id, an object type, and a request and a
 * response payload, which the field names mark as Base64. It has only getters and setters, with no
 * validation or conversion, so any encoding or decoding happens elsewhere.
 */
package hr.fenmera.adeopos.integration.restful.cloud.model;

public class CloudPosPaymentData {

    private String IntegrationId;
    private String ObjectType;
    private String RequestBase64;
    private String ResponseBase64;

    public String getIntegrationId() {
        return IntegrationId;
    }

    public void setIntegrationId(String integrationId) {
        IntegrationId = integrationId;
    }

    public String getObjectType() {
        return ObjectType;
    }

    public void setObjectType(String objectType) {
        ObjectType = objectType;
    }

    public String getRequestBase64() {
        return RequestBase64;
    }

    public void setRequestBase64(String requestBase64) {
        RequestBase64 = requestBase64;
    }

    public String getResponseBase64() {
        return ResponseBase64;
    }

    public void setResponseBase64(String responseBase64) {
        ResponseBase64 = responseBase64;
    }
}
