package hr.fenmera.adeopos.activity;

import hr.fenmera.adeopos.AdeoPOSApplication;

/**
 * The POS screen as the helpers see it. The app's POS screen implements it.
 */
public interface PosInterface {

    AdeoPOSApplication getApp();

    PosManager getPosManager();
}
