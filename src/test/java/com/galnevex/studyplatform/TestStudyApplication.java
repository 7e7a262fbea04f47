package com.galnevex.studyplatform;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The app as every test runs it (Robolectric takes this Test-named application in StudyApplication's place), so that
 * each test ends what it started: see {@link TestApp#end()}.
 */
public class TestStudyApplication extends StudyApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /**
     * Runs after every test, whether it passed or failed. The checked exception is wrapped so it
     * fails that test.
     */
    @Override
    public void afterTest(Method method) {
        try {
            TestApp.end();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
