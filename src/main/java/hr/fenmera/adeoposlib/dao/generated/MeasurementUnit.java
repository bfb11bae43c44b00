/*
 * An entity holding only a display label; PosManager lists all such units.
 */
package hr.fenmera.adeoposlib.dao.generated;

/**
 * Entity MeasurementUnit.
 */
public class MeasurementUnit {

    private String label;

    public MeasurementUnit() {
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
