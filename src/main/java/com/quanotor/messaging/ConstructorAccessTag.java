package com.quanotor.messaging;

// Marks the package constructor that lets ConnectionThread reach MessageTimerHandler's private one.
final class ConstructorAccessTag {
}
