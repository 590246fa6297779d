package com.quanotor.messaging;

// Posted when no sticky network state came with the receiver: treats the network as gone.
final class DisconnectTask implements Runnable {

    private final MessageService service;

    DisconnectTask(MessageService service) {
        this.service = service;
    }

    @Override
    public void run() {
        MessageService.handleNetworkStateOf(service, false);
    }
}
