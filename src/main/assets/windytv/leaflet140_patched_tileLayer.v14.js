// Minimal map library: markers that show on the map element.
window.L = {
  marker: function (latlng, opts) {
    return {
      addTo: function (map) {
        var m = document.createElement('div');
        m.className = 'marker';
        m.title = latlng.join(', ');
        map.el.appendChild(m);
        return this;
      }
    };
  }
};
