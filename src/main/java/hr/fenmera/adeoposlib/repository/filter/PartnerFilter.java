package hr.fenmera.adeoposlib.repository.filter;

/**
 * Partner query: the set fields are combined with AND; the like fields match a part of the value.
 */
public class PartnerFilter {

    private boolean isActive;
    private String likeHrOib;
    private String likePartnerName;

    public boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public String getLikeHrOib() {
        return likeHrOib;
    }

    public void setLikeHrOib(String likeHrOib) {
        this.likeHrOib = likeHrOib;
    }

    public String getLikePartnerName() {
        return likePartnerName;
    }

    public void setLikePartnerName(String likePartnerName) {
        this.likePartnerName = likePartnerName;
    }
}
