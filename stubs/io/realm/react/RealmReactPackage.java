// Stand-in (stubs/) for Realm's React Native package: its native side serves the JS app only.
package io.realm.react;

import com.facebook.react.ReactPackage;

public class RealmReactPackage implements ReactPackage {
}
