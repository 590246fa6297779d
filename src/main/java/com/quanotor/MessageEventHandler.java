package com.quanotor;

// The owner that made ContactUpdateRunnable, PresenceUpdateRunnable and StartupRunnable. They keep it but use no member
// of it, and nothing in the sources makes one of them any more.
final class MessageEventHandler {
}
