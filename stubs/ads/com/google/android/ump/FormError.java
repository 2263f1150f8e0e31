/* Stand-in for the User Messaging Platform (not served by the registry): consent is not required here and ads may be requested; named in the README. */
package com.google.android.ump;

public class FormError {
    public int getErrorCode() {
        return 0;
    }
}
