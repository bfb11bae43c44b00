package hr.fenmera.adeopos.integration.restful.cloud.model;

/**
 * InvoiceSummaryByPaymentType - response object from cloud endpoint: GetInvoiceSummaryByPaymentType
 */
public class InvoiceSummaryByPaymentTypeRest {

}
