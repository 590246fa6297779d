package com.quanotor.messaging;

// Where SocketConnector stands in its list of addresses to try.
enum ConnectionStage {
    START,
    DEBUG_CHAT_HOST,
    OVERRIDES,
    IP_OVERRIDE_PORT_1,
    IP_OVERRIDE_PORT_2,
    PRIMARY,
    FALLBACKS,
    HTTP,
    END
}
