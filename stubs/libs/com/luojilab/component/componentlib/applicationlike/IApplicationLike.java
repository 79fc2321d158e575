// Stand-in for the DDComponent router (componentlib): the entry of a component, created by
// Router.registerComponent.
package com.luojilab.component.componentlib.applicationlike;

public interface IApplicationLike {
    void onCreate();

    void onStop();
}
