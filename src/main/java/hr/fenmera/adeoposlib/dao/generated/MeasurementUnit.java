package hr.fenmera.adeoposlib.dao.generated;

/**
 * Entity MeasurementUnit.
 */
public class MeasurementUnit {

    private Long id;
    private String label;

    public MeasurementUnit() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
