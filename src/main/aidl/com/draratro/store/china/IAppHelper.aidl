// The app's helper service (AppHelperService) for other apps of the store.
package com.draratro.store.china;

interface IAppHelper {
    // Opens the screen of a link map given as JSON ({"link_type": ..., "link": ...}); false when it names none.
    boolean openLink(String mapJson);
}
