package hr.fenmera.adeopos;

import android.app.Application;
import android.content.Context;

import hr.fenmera.adeoposlib.dao.generated.PosUser;
import hr.fenmera.adeoposlib.model.BasicData;
import hr.fenmera.adeoposlib.provider.IRepositoryProvider;

/**
 * The application. It keeps its context for code that has none, and the state that the login
 * and activation screens set: the company's settings, the logged-in user and the data access.
 */
public class AdeoPOSApplication extends Application {

    private static Context context;

    private BasicData basicData;
    private PosUser loggedInUser;
    private IRepositoryProvider repositoryProvider;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public BasicData getBasicData() {
        return basicData;
    }

    public void setBasicData(BasicData basicData) {
        this.basicData = basicData;
    }

    public PosUser getLoggedInUser() {
        return loggedInUser;
    }

    public void setLoggedInUser(PosUser loggedInUser) {
        this.loggedInUser = loggedInUser;
    }

    public IRepositoryProvider getRepositoryProvider() {
        return repositoryProvider;
    }

    public void setRepositoryProvider(IRepositoryProvider repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }
}
