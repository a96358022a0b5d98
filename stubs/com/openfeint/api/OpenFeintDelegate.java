// Stand-in for the leaderboard and achievement service: what a game hands it to hear of its
// events. This stand-in has none to tell.
package com.openfeint.api;

public abstract class OpenFeintDelegate {
}
