package manager;

import android.content.Context;

import consent.ConsentHelper;

/**
 * One class with two roles, chosen by the constructor:
 * <ul>
 * <li>(Context): the ads manager, shared through {@link #instance}, holding the consent helper.</li>
 * <li>(int): an ad request builder, handed to ads.AdLoadRequest.</li>
 * </ul>
 */
public class AdManager {
    /** The shared ads manager, created once by MainActivity. */
    public static AdManager instance;

    /** The consent helper of the ads manager (a consent.ConsentHelper). */
    public Object consentHelper;

    /** The request builder's mode. */
    public int mode;

    /**
     * Manager role: consentHelper is made at once from context, and mode stays 0.
     */
    public AdManager(Context context) {
        this.consentHelper = new ConsentHelper(context);
    }

    /**
     * Builder role: consentHelper stays null.
     */
    public AdManager(int mode) {
        this.mode = mode;
    }
}
