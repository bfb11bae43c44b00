package hr.fenmera.adeopos.eventbus.events;

/**
 * A message that the start screen shows, such as a certificate problem.
 */
public class UpdateStickyStartupNotificationObjectEvent {
    public final String message;

    public UpdateStickyStartupNotificationObjectEvent(String message) {
        this.message = message;
    }
}
