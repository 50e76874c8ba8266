/*
 * Carries only the inherited act field used by the service_ip query.
 */
package net.ralrivel.dayi.im.httplayer.student.tcp.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class QueryIpPortPairsParam extends BaseObject {
}
