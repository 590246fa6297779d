package com.quanotor;

// Direction of a group of calls in the calls list (CallGroup.getCallType).
enum CallType {
	OUTGOING, INCOMING, MISSED, UNKNOWN
}
