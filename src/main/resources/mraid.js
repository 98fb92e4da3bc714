// The JavaScript half of MRAID for the SDK's MRAID ads: the "mraid" object that the ad's page
// calls, backed by the Java bridge "MraidJavaScriptBridge" (alberen.sdk.mraid.SNRichMediaBridge).
(function () {
  var bridge = window.MraidJavaScriptBridge;
  var listeners = {};
  var state = "default";
  function fire(event, args) {
    (listeners[event] || []).slice().forEach(function (listener) { listener.apply(null, args || []); });
  }
  window.mraid = {
    getVersion: function () { return "2.0"; },
    getState: function () { return state; },
    getPlacementType: function () { return "interstitial"; },
    isViewable: function () { return bridge.isViewable(); },
    getScreenSize: function () { return JSON.parse(bridge.getScreenSize()); },
    getMaxSize: function () { return JSON.parse(bridge.getMaxSize()); },
    getDefaultPosition: function () { return JSON.parse(bridge.getDefaultPosition()); },
    getCurrentPosition: function () { return JSON.parse(bridge.getCurrentPosition()); },
    addEventListener: function (event, listener) { (listeners[event] = listeners[event] || []).push(listener); },
    removeEventListener: function (event, listener) {
      listeners[event] = (listeners[event] || []).filter(function (l) { return listener && l !== listener; });
    },
    open: function (url) { bridge.open(url); },
    close: function () { state = "hidden"; fire("stateChange", [state]); bridge.close(); }
  };
  window.addEventListener("load", function () { fire("ready"); fire("viewableChange", [mraid.isViewable()]); });
})();
