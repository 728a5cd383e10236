// Stand-in for the analytics plug-in.
package e7

import com.google.firebase.analytics.FirebaseAnalytics

class m_2(val a: FirebaseAnalytics)
