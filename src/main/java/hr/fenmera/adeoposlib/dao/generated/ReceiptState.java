package hr.fenmera.adeoposlib.dao.generated;

import java.util.Arrays;
import java.util.List;

/**
 * Entity ReceiptState.
 */
public class ReceiptState {

    private String integrationId;

    public ReceiptState() {
    }

    public String getIntegrationId() {
        return integrationId;
    }

    public void setIntegrationId(String integrationId) {
        this.integrationId = integrationId;
    }

    /**
     * Integration ids of the states in which a receipt can no longer be changed: refunded, canceled,
     * issued, calculated, fiscalized, repeat fiscalization and return to open.
     */
    public static final List<String> changeForbiddenStates = Arrays.asList(
            "9abf3caf-d4a0-4166-b4fd-a85069cb7a41",
            "397ec52f-5fff-4c33-855e-5e6fc4c17f63",
            "684a9aaa-93ec-4498-8157-6b5e1f16a9a6",
            "01e470ac-e03c-40df-9179-b05c912a3705",
            "9c3f470c-8208-4fa1-9a8f-d4e79ac30aef",
            "ff854bbf-cc22-4e0d-b14c-3541ab42a0ec",
            "916458d7-a56b-4eb7-8368-7927e6112093");

    /**
     * The change-forbidden states without the refunded state.
     */
    public static final List<String> fullFinalStates = changeForbiddenStates.subList(1, changeForbiddenStates.size());
}
